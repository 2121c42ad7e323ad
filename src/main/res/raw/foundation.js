/* Small stand-in for Foundation's script: $(document).foundation() marks the page as set up (stickiness comes from CSS). */
window.Foundation={version:"stand-in"};
if(window.jQuery){jQuery(document).constructor.prototype.foundation=function(){document.documentElement.className+=" js";return this;};}
