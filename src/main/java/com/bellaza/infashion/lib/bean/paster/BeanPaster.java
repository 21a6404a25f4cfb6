package com.bellaza.infashion.lib.bean.paster;

/**
 * One paster placed on a photo: which paster (id, name, type, url of its image), where it came
 * from, and where it sits (location).
 */
public class BeanPaster extends BeanAbsPaster {

	public String fromWhere;
	public String id;
	public String name;
	public String type;
	public String url;
	public BeanAKeyUseLocation location;

	/**
	 * Field-by-field copy; the location is copied too, so the copy can be moved without touching
	 * this paster.
	 */
	public BeanPaster copy() {
		BeanPaster paster = new BeanPaster();
		paster.fromWhere = this.fromWhere;
		paster.id = this.id;
		paster.name = this.name;
		paster.type = this.type;
		paster.url = this.url;
		if (this.location != null) {
			paster.location = this.location.copy();
		}
		return paster;
	}
}
