/*
 * Launcher screen for the square module: onCreate inflates the menu layout and sets up the image
 * loader configuration. Each public handler that takes a View then starts one screen with an
 * explicit Intent and no result.
 */
package com.bellaza.infashion.module.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellaza.infashion.module.simpleplay.activity.StickerPlayActivity;
import com.bellaza.infashion.module.square.activity.BrandActivity;
import com.bellaza.infashion.module.square.activity.EretarActivity;
import com.bellaza.infashion.module.square.activity.SquareActivity;
import com.bellaza.infashion.module.square.activity.TagActivity;
import com.bellaza.infashion.module.square.app.ImageLoaderConfig;
import com.bellaza.infashion.module.square.men.activity.SquareMenSquareActivity;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_activity_main);
		
		// Configured once here, with this activity as context, before any handler can start a
		// screen.
		ImageLoaderConfig.init(this);
	}
	
	public void onOpenSquareClick(View view) {
		Intent it = new Intent(this, SquareActivity.class);
		startActivity(it);
	}
	
	public void onOpenTagClick(View v) {
		Intent it = new Intent(this, TagActivity.class);
		startActivity(it);
	}
	
	public void onOpenEretarClick(View v) {
		Intent it = new Intent(this, EretarActivity.class);
		startActivity(it);
	}
	
	public void onOpenBrandClick(View v){
		Intent it = new Intent(this, BrandActivity.class);
		startActivity(it);
	}
	
	public void onOpenPlayClick(View v){
		Intent it = new Intent(this, StickerPlayActivity.class);
		startActivity(it);
	}
	
	public void onOpenSquare2Click(View v){
		Intent intent = new Intent(this, SquareMenSquareActivity.class);
		startActivity(intent);
	}
	
	public void onOpenSquare3Click(View v){
		Intent intent = new Intent(this, SquareActivity.class);
		// SquareActivity reads this "type" extra, and the value "nan" makes it add
		// SquareForMenFragment instead of SquareFragment. So onOpenSquareClick and this handler
		// open the same activity with different content.
		intent.putExtra("type", "nan");
		startActivity(intent);
	}
}
