// Shared page scripts of /rps.
function validatePositiveInt(value) {
	return /^[0-9]+$/.test(value) && parseInt(value, 10) > 0;
}
