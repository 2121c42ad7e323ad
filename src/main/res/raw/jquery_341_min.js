/* Small stand-in for jQuery: $(fn) runs fn when the page is ready; $(selector) gives the matching elements with each/on/css. */
(function(w,d){function W(a){this.e=a;}W.prototype.each=function(f){this.e.forEach(function(x,i){f.call(x,i,x);});return this;};
W.prototype.on=function(t,f){return this.each(function(){this.addEventListener(t,f);});};
W.prototype.css=function(k,v){return this.each(function(){this.style[k]=v;});};
w.$=w.jQuery=function(s){if(typeof s==="function"){if(d.readyState!=="loading")s();else d.addEventListener("DOMContentLoaded",s);return;}
return new W(typeof s==="string"?Array.prototype.slice.call(d.querySelectorAll(s)):[s]);};})(window,document);
