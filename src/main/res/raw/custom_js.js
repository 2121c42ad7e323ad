/* Shows only the posts whose classes hold the chosen category id and emotion id (emotion + 1000). */
function diaryFilter(){var c=document.getElementById("categoriesdd"),e=document.getElementById("emotionsdd");
var cv=c?c.value:"all",ev=e?e.value:"all";
$(".blog-post").each(function(){var k=this.classList;this.style.display=((cv==="all"||k.contains(cv))&&(ev==="all"||k.contains(ev)))?"":"none";});
if(window.minigridLayout)minigridLayout();}
$(function(){$(document).foundation();$("#categoriesdd").on("change",diaryFilter);$("#emotionsdd").on("change",diaryFilter);});
