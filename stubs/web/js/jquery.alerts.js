/*
 * Stand-in for the jquery.alerts plugin (not served by any package registry):
 * jAlert, jConfirm and the $.alerts button labels, the only parts the
 * SmartLighting pages call. Same element ids as the plugin (#popup_container,
 * #popup_title, #popup_message, #popup_panel, #popup_ok, #popup_cancel).
 */
(function($) {
	$.alerts = {
		okButton: '&nbsp;OK&nbsp;',
		cancelButton: '&nbsp;Cancel&nbsp;'
	};

	function show(message, title, confirm, callback) {
		$('#popup_overlay, #popup_container').remove();
		$('<div id="popup_overlay"></div>').css({position: 'fixed', zIndex: 99998, top: 0, left: 0,
			width: '100%', height: '100%', background: '#fff', opacity: 0.5}).appendTo('body');
		var box = $('<div id="popup_container"><h1 id="popup_title"></h1><div id="popup_message"></div>'
				+ '<div id="popup_panel"><input type="button" id="popup_ok" value="' + $.alerts.okButton + '"/>'
				+ (confirm ? ' <input type="button" id="popup_cancel" value="' + $.alerts.cancelButton + '"/>' : '')
				+ '</div></div>').appendTo('body');
		$('#popup_title').text(title || '');
		$('#popup_message').html(message);
		box.css({position: 'fixed', zIndex: 99999, top: '30%', left: '50%', marginLeft: -box.outerWidth() / 2});
		function close(result) {
			$('#popup_overlay, #popup_container').remove();
			if (callback) {
				callback(result);
			}
		}
		$('#popup_ok').click(function() { close(true); }).focus();
		$('#popup_cancel').click(function() { close(false); });
	}

	window.jAlert = function(message, title, callback) {
		show(message, title, false, callback);
	};

	window.jConfirm = function(message, title, callback) {
		show(message, title, true, callback);
	};
})(jQuery);
