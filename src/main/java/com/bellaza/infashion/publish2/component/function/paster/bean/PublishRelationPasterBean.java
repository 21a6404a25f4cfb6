/*
 * Response body for the related-paster request: a data wrapper whose items list gives each
 * paster's id, image url and thumbnail url.
 */
package com.bellaza.infashion.publish2.component.function.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class PublishRelationPasterBean extends BaseBean {

	public PublishRelationPasterBaseBean data;

	public static class PublishRelationPasterBaseBean {

		public List<PublishRelationPasterData> items;
	}

	public static class PublishRelationPasterData {

		public String id;
		public String url;
		public String thumb_url;
	}
}
