$('#${id}').click(function() {
	showPromptPopup('${dialogId}', ${okFunction}, ${cancelFunction}, '${dialogTitle}', '${okLabel}', '${cancelLabel}');
	return false;
});
