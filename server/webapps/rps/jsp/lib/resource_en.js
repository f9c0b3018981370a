// English script resources of the /rps pages. The messages their checks show come from
// js_variable.jsp (the rps-jsp bundle) and the shared checks from common.js, so none are added here.
