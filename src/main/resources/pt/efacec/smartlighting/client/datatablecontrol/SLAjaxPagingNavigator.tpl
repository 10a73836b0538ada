if ($('#${id} a').length == 0) {
	$('#${id}').hide();
}
