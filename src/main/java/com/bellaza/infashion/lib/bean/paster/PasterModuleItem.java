/*
 * Response model extending BaseBean. Its data field nests a BeanData module holding an atom_list
 * of BeanAtom entries, and each atom carries its own sticker_list of BeanSticker items. Both atoms
 * and stickers point to a BeanUser. Only public fields, no logic. Most values, including score,
 * sort and is_locked, are strings, while is_new and is_favorite are booleans.
 */
package com.bellaza.infashion.lib.bean.paster;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class PasterModuleItem extends BaseBean {

	public BeanData data;

	public static class BeanData {

		public List<BeanAtom> atom_list;

		public List<String> background_images;

		public String subtitle;

		public String id;

		public String title;

		public String background_color;

		public String type;

	}

	/**
	 * One atom_list entry: many fields match BeanSticker, plus module-style extras such as
	 * subtitle, background_img and background_color.
	 */
	public static class BeanAtom {

		public BeanUser user;

		public String score;

		public String cate_id;

		public String thumb_url;

		public List<BeanSticker> sticker_list;

		public String author;

		public String is_locked;

		public String series_name;

		public boolean is_new;

		public String url;

		public String parent_id;

		public String name;

		public String id;

        public String man_cate_id;

		public String user_id;

		public String keyword;

		public boolean is_favorite;

		public String subtitle;

		public String background_img;

		public String level_id;

		public String sort;

		public String number;

		public String background_color;

		public String series_id;

		public String sample_url;

	}

	/**
	 * Same id, category, lock and series fields as BeanAtom, but with no nested list.
	 */
	public static class BeanSticker {

		public String thumb_url;

		public String url;

		public String is_locked;

		public String cate_id;

		public String keyword;

        public String man_cate_id;

		public BeanUser user;

		public boolean is_favorite;

		public String id;

		public String level_id;

		public String parent_id;

		public String series_name;

		public String sort;

		public String user_id;

		public String number;

		public String series_id;

		public String sample_url;

		public String author;

		
		public boolean is_new;


		public String name;

	}

	/**
	 * Minimal user reference used by both atoms and stickers, with all three fields as strings.
	 */
	public static class BeanUser {
		public String in_name;
		public String number;
		public String user_id;
	}
}
