/* Small stand-in for Minigrid: places the items of a container in as many columns as fit, each under the shortest column. */
function minigrid(container,item,gutter){gutter=gutter||6;document.querySelectorAll(container).forEach(function(box){
var items=box.querySelectorAll(item);if(!items.length)return;var w=items[0].offsetWidth+gutter,n=Math.max(1,Math.floor(box.offsetWidth/w)),h=[];
for(var i=0;i<n;i++)h.push(0);items.forEach(function(it){var col=h.indexOf(Math.min.apply(null,h));it.style.position="absolute";
it.style.left=(col*w)+"px";it.style.top=h[col]+"px";h[col]+=it.offsetHeight+gutter;});box.style.height=Math.max.apply(null,h)+"px";});}
