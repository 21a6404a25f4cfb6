/*
 * Shared GL state passed to every node: the viewport size and the current program id.
 * TextureRender.prepare sets the program, and each node's prepare reads it to look up locations.
 */
package com.bellaza.codec.render.ogl;

import android.util.Pair;

public class IGLEnv {
    int program;
    private int viewportWidth;
    private int viewportHeight;

    public Pair<Integer,Integer> getViewport(){
        return new Pair<>(viewportWidth,viewportHeight);
    }
    public void setViewport(int width,int height){
        viewportWidth = width;
        viewportHeight = height;
    }
    public int getProgram(){
        return program;
    }
    public void setProgram(int p){
        program = p;
    }
}
