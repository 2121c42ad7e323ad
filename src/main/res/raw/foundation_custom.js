/* Back-to-top link: scrolls smoothly to the top of the page. */
$(function(){$(".back-to-top").on("click",function(ev){ev.preventDefault();window.scrollTo({top:0,behavior:"smooth"});});});
