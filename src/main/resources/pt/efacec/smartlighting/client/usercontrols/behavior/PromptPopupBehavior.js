/*
 * Shows the element dialogId as a modal dialog with a title and OK/Cancel
 * buttons; each button closes the dialog, then calls its function (if any).
 */
function showPromptPopup(dialogId, okFunction, cancelFunction, title, okLabel, cancelLabel) {
	var dialog = $('#' + dialogId);
	var overlay = $('<div class="promptPopupOverlay"></div>').css({position: 'fixed', zIndex: 9998, top: 0, left: 0,
		width: '100%', height: '100%', background: '#fff', opacity: 0.5}).appendTo('body');
	var bar = $('<div class="promptPopupTitle"></div>').text(title);
	var buttons = $('<div class="promptPopupButtons"></div>');
	function close(fn) {
		overlay.remove();
		bar.remove();
		buttons.remove();
		dialog.removeClass('promptPopup').hide();
		if (fn) {
			fn();
		}
	}
	$('<input type="button"/>').val(okLabel).click(function() { close(okFunction); }).appendTo(buttons);
	$('<input type="button"/>').val(cancelLabel).click(function() { close(cancelFunction); }).appendTo(buttons);
	dialog.prepend(bar).append(buttons).addClass('promptPopup').css({position: 'fixed', zIndex: 9999, top: '30%',
		left: '50%', background: '#fff'}).show();
	dialog.css('margin-left', -dialog.outerWidth() / 2);
	dialog.find('input[type=text]:first').focus();
}
