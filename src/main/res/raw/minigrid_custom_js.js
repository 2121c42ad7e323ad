/* Lays out the photo cards on load and on every resize. */
function minigridLayout(){minigrid(".cards",".card",6);}
window.addEventListener("load",minigridLayout);window.addEventListener("resize",minigridLayout);
