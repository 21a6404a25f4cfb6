/*
 * Sends a request to add or remove a story collection, choosing the endpoint from collect and
 * sending id as uid and nodeId as sid.
 */
package com.bellaza.infashion.story;

import android.content.Context;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;

public class CollectUtil {
	
	public static void collectStroy(Context context,String id, String nodeId, boolean collect) {
		HttpLauncher launcher;
		if(collect){
		    launcher = new HttpLauncher(context, 1, Constants.Link.HOST, "client/story/addcollection");
		}
		else{
			launcher = new HttpLauncher(context, 1, Constants.Link.HOST, "client/story/delcollection");
		}
        launcher.putParam("uid", id, false);
        launcher.putParam("sid", nodeId, false);
        launcher.excute();
	}
}
