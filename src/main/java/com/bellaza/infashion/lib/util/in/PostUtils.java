/*
 * Turns a list of tagged users into a run of "@name" labels and either appends it to a TextView or
 * a SpannableStringBuilder, or returns it. Each label is covered by a span that opens that user's
 * diary when tapped. Every method filters entries the same way: it keeps only non-null entries
 * that have both a name and an id. It passes each name through AliasUtil.getAliasName, joins the
 * labels with no separator and ends the run with one space. Each span is a Clickable holding the
 * user id; on a tap it writes the id into the view's tag and hands the view to GotoUserListener,
 * which reads the tag back, so the tag is the only link between the two.
 */
package com.bellaza.infashion.lib.util.in;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PostUtils {
	
	/**
	 * Robust patch handle checked by PatchProxy at the start of every static method here; when a
	 * patch takes the call, the arguments are forwarded to it and the method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Appends the tag run after whatever tvContent already shows and keeps the existing text. It
	 * returns without change when context or tvContent is null, and does nothing further when
	 * atUsers is null or empty.
	 */
	public static void handleSubCommentWithAtFriends(Context context, TextView tvContent, List<BeanFriendPhotoDetailAtUser> atUsers) {
		if (PatchProxy.isSupport(new Object[]{context, tvContent, atUsers}, null, changeQuickRedirect,true, 12306,new Class[]{Context.class,TextView.class,List.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, tvContent, atUsers}, null, changeQuickRedirect,true, 12306,new Class[]{Context.class,TextView.class,List.class},Void.TYPE);
			return;
		}
		
    	
    	if(context==null||tvContent==null){
    		return;
    	}
        // Parallel lists: index i of friends is the shown name and index i of friendsID is the id
        // of the same kept entry, so they must always be added to together.
        List<String> friends = new ArrayList<String>();
        List<String> friendsID = new ArrayList<String>();

       
        if (null != atUsers && atUsers.size() > 0) {
            for (int i = 0; i < atUsers.size(); i++) {
            	BeanFriendPhotoDetailAtUser beanFriendPhotoDetailAtUser = atUsers.get(i);
                if (beanFriendPhotoDetailAtUser != null)
                {
                    // Entries missing either the name or the id are dropped, so the lists can end
                    // up shorter than atUsers, or empty.
                    if (!TextUtils.isEmpty(beanFriendPhotoDetailAtUser.name) && !TextUtils.isEmpty(beanFriendPhotoDetailAtUser.id)) {
                        String id = beanFriendPhotoDetailAtUser.id;
                        String name = beanFriendPhotoDetailAtUser.name;
                        // Both the label text and the span length below use this returned name
                        // rather than the raw one, which keeps the offsets matched to the text.
                        name = AliasUtil.getAliasName(id, name);
                        friendsID.add(id);
                        friends.add(name);
                    }
                }
            }
            StringBuilder at = new StringBuilder();
            for (int i = 0; i < friends.size(); i++) {
                at.append("@").append(friends.get(i));
            }
            // The trailing space lies outside every span; if every entry was dropped, text is just
            // this space and it is still appended.
            at.append(" ");

            String text = at.toString();
            SpannableString ss = new SpannableString(text);

            // Spans are laid end to end: for the names "Ann" and "Bo" the text is "@Ann@Bo ", the
            // first span covers 0 to 4 and the second 4 to 7, and the space at 7 stays unspanned.
            int start = 0;
            int end = 0;
            for (int i = 0; i < friends.size(); i++) {
                if (i == 0) {
                    // Always 0 here, since friends is non-empty on this path and text therefore
                    // begins with the first "@".
                    start = text.indexOf("@");
                } else {
                    start = end;
                }
                // Each span covers its "@" plus the name, so the next span starts exactly where
                // this one ends; this holds only because the labels are joined with no separator.
                end = start + 1 + friends.get(i).length();
                // A new GotoUserListener is made for each span; SPAN_EXCLUSIVE_EXCLUSIVE keeps
                // text inserted at either edge outside the link.
                ss.setSpan(new Clickable(context, new GotoUserListener(context), friendsID.get(i)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvContent.append(ss);
            // Without LinkMovementMethod, taps on the TextView never reach the onClick of the
            // Clickable spans.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    
	/**
	 * Replaces the TextView's text with content, using an empty string when content is null or
	 * empty, and then appends the tag run right after it. Returns early when context or tv is
	 * null.
	 */
	public static void handleContentWithAtFriends(Context context, TextView tv,String content, List<BeanFriendPhotoDetailAtUser> atUsers) {
		if (PatchProxy.isSupport(new Object[]{context, tv, content, atUsers}, null, changeQuickRedirect,true, 12307,new Class[]{Context.class,TextView.class,String.class,List.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, tv, content, atUsers}, null, changeQuickRedirect,true, 12307,new Class[]{Context.class,TextView.class,String.class,List.class},Void.TYPE);
			return;
		}
		
		if(context==null||tv==null){
			return;
		}
		tv.setText(TextUtils.isEmpty(content) ? "" : content );
		List<String> friends = new ArrayList<String>();
		List<String> friendsID = new ArrayList<String>();

		
		if(atUsers!=null&&atUsers.size()>0){
			for(int i=0;i<atUsers.size();i++){
				BeanFriendPhotoDetailAtUser beanFriendPhotoDetailAtUser=atUsers.get(i);
				if(beanFriendPhotoDetailAtUser!=null)
				{
					if(!TextUtils.isEmpty(beanFriendPhotoDetailAtUser.name)&&!TextUtils.isEmpty(beanFriendPhotoDetailAtUser.id))
					{
						String id= beanFriendPhotoDetailAtUser.id;
						String name= beanFriendPhotoDetailAtUser.name;
						name=AliasUtil.getAliasName(id, name);
						friendsID.add(id);
						friends.add(name);
					}
				}
			}
			StringBuilder at = new StringBuilder();
			for (int i = 0; i < friends.size(); i++) {
				at.append("@").append(friends.get(i));
			}
			at.append(" ");

			String text = at.toString();
			SpannableString ss = new SpannableString(text);

			int start = 0;
			int end = 0;
			for (int i = 0; i < friends.size(); i++) {
				if (i == 0) {
					start = text.indexOf("@");
				} else {
					start = end;
				}
				end = start + 1 + friends.get(i).length();
				ss.setSpan(new Clickable(context, new GotoUserListener(context), friendsID.get(i)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// The tags follow the content with no separator, e.g. content "nice" and user "Ann"
			// show as "nice@Ann ".
			tv.append(ss);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
    /**
     * Builds the same tag run without touching any view and returns it. It returns null when
     * atUsers is null or empty, and a one-space string when every entry is dropped. There is no
     * null check on context; the context is only passed on to the spans.
     */
    public static SpannableString atUsers(Context context, List<BeanFriendPhotoDetailAtUser> atUsers){
		if (PatchProxy.isSupport(new Object[]{context, atUsers}, null, changeQuickRedirect,true, 12308,new Class[]{Context.class,List.class},SpannableString.class)) {
			return (SpannableString) PatchProxy.accessDispatch(new Object[]{context, atUsers}, null, changeQuickRedirect,true, 12308,new Class[]{Context.class,List.class},SpannableString.class);
		}
		
    	// Stays null unless the list branch below runs, so callers must handle a null result.
    	SpannableString ss = null;
    	List<String> friends = new ArrayList<String>();
		List<String> friendsID = new ArrayList<String>();
		
		if(atUsers!=null&&atUsers.size()>0){
			for(int i=0;i<atUsers.size();i++){
				BeanFriendPhotoDetailAtUser beanFriendPhotoDetailAtUser=atUsers.get(i);
				if(beanFriendPhotoDetailAtUser!=null)
				{
					if(!TextUtils.isEmpty(beanFriendPhotoDetailAtUser.name)&&!TextUtils.isEmpty(beanFriendPhotoDetailAtUser.id))
					{
						String id= beanFriendPhotoDetailAtUser.id;
						String name= beanFriendPhotoDetailAtUser.name;
						name=AliasUtil.getAliasName(id, name);
						friendsID.add(id);
						friends.add(name);
					}
				}
			}
			StringBuilder at = new StringBuilder();
			for (int i = 0; i < friends.size(); i++) {
				at.append("@").append(friends.get(i));
			}
			at.append(" ");
			String text = at.toString();
			ss = new SpannableString(text);
			
			int start = 0;
			int end = 0;
			for (int i = 0; i < friends.size(); i++) {
				if (i == 0) {
					start = text.indexOf("@");
				} else {
					start = end;
				}
				end = start + 1 + friends.get(i).length();
				ss.setSpan(new Clickable(context, new GotoUserListener(context), friendsID.get(i)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
    }
    
    /**
     * Same behaviour as handleSubCommentWithAtFriends: it appends the tag run to the TextView's
     * current text and installs LinkMovementMethod.
     */
    public static void handleAppendAtFriends(Context context, TextView tv, List<BeanFriendPhotoDetailAtUser> atUsers){

		if (PatchProxy.isSupport(new Object[]{context, tv, atUsers}, null, changeQuickRedirect,true, 12309,new Class[]{Context.class,TextView.class,List.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, tv, atUsers}, null, changeQuickRedirect,true, 12309,new Class[]{Context.class,TextView.class,List.class},Void.TYPE);
			return;
		}
		
    	if(context==null||tv==null){
    		return;
    	}
        List<String> friends = new ArrayList<String>();
        List<String> friendsID = new ArrayList<String>();
        
        if(atUsers!=null&&atUsers.size()>0){
            for(int i=0;i<atUsers.size();i++){
            	BeanFriendPhotoDetailAtUser beanFriendPhotoDetailAtUser=atUsers.get(i);
                if(beanFriendPhotoDetailAtUser!=null)
                {
                    if(!TextUtils.isEmpty(beanFriendPhotoDetailAtUser.name)&&!TextUtils.isEmpty(beanFriendPhotoDetailAtUser.id))
                    {
                        String id= beanFriendPhotoDetailAtUser.id;
                        String name= beanFriendPhotoDetailAtUser.name;
                        name=AliasUtil.getAliasName(id, name);
                        friendsID.add(id);
                        friends.add(name);
                    }
                }
            }
            StringBuilder at = new StringBuilder();
            for (int i = 0; i < friends.size(); i++) {
                at.append("@").append(friends.get(i));
            }
            at.append(" ");

            String text = at.toString();
            SpannableString ss = new SpannableString(text);

            int start = 0;
            int end = 0;
            for (int i = 0; i < friends.size(); i++) {
                if (i == 0) {
                    start = text.indexOf("@");
                } else {
                    start = end;
                }
                end = start + 1 + friends.get(i).length();
                ss.setSpan(new Clickable(context, new GotoUserListener(context), friendsID.get(i)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv.append(ss);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    
    /**
     * Overload that appends the run to a builder the caller owns instead of a view. It never sets
     * a movement method, so the TextView that later shows the builder needs LinkMovementMethod for
     * the taps to work.
     */
    public static void handleAppendAtFriends(Context context, SpannableStringBuilder builder, List<BeanFriendPhotoDetailAtUser> atUsers){
		if (PatchProxy.isSupport(new Object[]{context, builder, atUsers}, null, changeQuickRedirect,true, 12310,new Class[]{Context.class,SpannableStringBuilder.class,List.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, builder, atUsers}, null, changeQuickRedirect,true, 12310,new Class[]{Context.class,SpannableStringBuilder.class,List.class},Void.TYPE);
			return;
		}
		
    	if(context==null||builder==null){
    		return;
    	}
        List<String> friends = new ArrayList<String>();
        List<String> friendsID = new ArrayList<String>();
        
        if(atUsers!=null&&atUsers.size()>0){
            for(int i=0;i<atUsers.size();i++){
            	BeanFriendPhotoDetailAtUser beanFriendPhotoDetailAtUser=atUsers.get(i);
                if(beanFriendPhotoDetailAtUser!=null)
                {
                    if(!TextUtils.isEmpty(beanFriendPhotoDetailAtUser.name)&&!TextUtils.isEmpty(beanFriendPhotoDetailAtUser.id))
                    {
                        String id= beanFriendPhotoDetailAtUser.id;
                        String name= beanFriendPhotoDetailAtUser.name;
                        name=AliasUtil.getAliasName(id, name);
                        friendsID.add(id);
                        friends.add(name);
                    }
                }
            }
            StringBuilder at = new StringBuilder();
            for (int i = 0; i < friends.size(); i++) {
                at.append("@").append(friends.get(i));
            }
            at.append(" ");

            String text = at.toString();
            SpannableString ss = new SpannableString(text);

            int start = 0;
            int end = 0;
            for (int i = 0; i < friends.size(); i++) {
                if (i == 0) {
                    start = text.indexOf("@");
                } else {
                    start = end;
                }
                end = start + 1 + friends.get(i).length();
                ss.setSpan(new Clickable(context, new GotoUserListener(context), friendsID.get(i)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // SpannableStringBuilder.append copies the Clickable spans along with the text,
            // shifted to the builder's current end.
            builder.append(ss);
        }
    }

    /**
     * Span for one tagged user. It draws in the R.color.dcolor_ec584d_100 colour without
     * underline, and on a tap stores mUserId in the view's tag before passing the view to
     * mListener.
     */
    public static class Clickable extends ClickableSpan implements View.OnClickListener {
    	
    	public static ChangeQuickRedirect changeQuickRedirect;
    	
        private final View.OnClickListener mListener;
        private final String mUserId;
        /**
         * Used only to resolve the colour resource in updateDrawState.
         */
        private Context mContext;

        public Clickable(Context context, View.OnClickListener l, String id) {
            mContext = context;
            mListener = l;
            mUserId = id;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        	
			if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 12311,new Class[]{TextPaint.class},Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 12311,new Class[]{TextPaint.class},Void.TYPE);
				return;
			}
			
            ds.setColor(mContext.getResources().getColor(
                    R.color.dcolor_ec584d_100));
            // Fake bold is switched off only for a real id (non-empty and not "0"); otherwise the
            // paint keeps whatever fake-bold setting it already had.
            if(!TextUtils.isEmpty(mUserId)&&!mUserId.equals("0"))
            {
                ds.setFakeBoldText(false);
            }
            ds.setUnderlineText(false);

        }

        @Override
        public void onClick(View v) {
        	
			if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12312,new Class[]{View.class},Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12312,new Class[]{View.class},Void.TYPE);
				return;
			}
			
            // The listener learns which user was tapped only through this tag. LinkMovementMethod
            // passes the TextView itself as v, so the TextView's own tag is overwritten on every
            // tap.
            v.setTag(mUserId);
            mListener.onClick(v);
        }
    }

    /**
     * Reads the user id that Clickable stored in the view's tag and opens that user's diary
     * through LauncherFacade.DIARY with the stored context.
     */
    public static class GotoUserListener implements View.OnClickListener {
    	
    	public static ChangeQuickRedirect changeQuickRedirect;
    	
        private Context context;

        public GotoUserListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {

			if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 12313,new Class[]{View.class},Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 12313,new Class[]{View.class},Void.TYPE);
				return;
			}
			
        	// The cast depends on Clickable having just set the tag to a String id.
        	String tag = (String) view.getTag();
            // An empty tag or the id "0" opens nothing.
            if (!TextUtils.isEmpty(tag)&&!tag.equals("0")) {
            	LauncherFacade.DIARY.launchDiary(context, tag);
            }
        }
    }
}
