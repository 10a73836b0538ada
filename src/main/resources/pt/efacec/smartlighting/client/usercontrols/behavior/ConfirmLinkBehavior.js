/* Notifications (jGrowl) and confirmations (jquery.alerts) used by the pages. */

/* Information message. */
function notifica(title, html) {
	$.jGrowl(html, {header: title, theme: 'info'});
}

/* Warning or error message; stays until closed. */
function avisa(title, html) {
	$.jGrowl(html, {header: title, theme: 'warning', sticky: true});
}

/*
 * Click handler of ConfirmLinkBehavior: does nothing while the element has
 * disabledClass; runs action without asking while a requiredClass is given
 * and the element lacks it; otherwise runs action once the user confirms.
 */
function confirmAction(el, message, title, okLabel, cancelLabel, disabledClass, requiredClass, action) {
	var e = $(el);
	if (disabledClass != '' && e.hasClass(disabledClass)) {
		return false;
	}
	if (requiredClass != '' && !e.hasClass(requiredClass)) {
		action.call(el);
		return false;
	}
	$.alerts.okButton = '&nbsp;' + okLabel + '&nbsp;';
	$.alerts.cancelButton = '&nbsp;' + cancelLabel + '&nbsp;';
	jConfirm(message, title, function(r) {
		if (r) {
			action.call(el);
		}
	});
	return false;
}
