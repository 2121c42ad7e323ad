/* Lays out the photo cards with Minigrid on load and on every resize. */
function minigridLayout(){document.querySelectorAll(".cards").forEach(function(box){if(box.querySelector(".card"))new Minigrid({container:box,item:".card",gutter:6}).mount();});}
window.addEventListener("load",minigridLayout);window.addEventListener("resize",minigridLayout);
