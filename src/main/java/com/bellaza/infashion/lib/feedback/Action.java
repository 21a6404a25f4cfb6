package com.bellaza.infashion.lib.feedback;

/**
 * FeedbackHelper keeps these in a set, so each code needs its own distinct value.
 */
public interface Action {
   int CAMERA = 0; // 进入/退出相机
   int SKY = 1;// 进入/退出我的秀场
   int WORLD = 2; //点击进入说一说
   int PLAY = 3; //点击获取商品信息
   int ATTENTION = 4; //点击非默认头像进入他人主页
}
