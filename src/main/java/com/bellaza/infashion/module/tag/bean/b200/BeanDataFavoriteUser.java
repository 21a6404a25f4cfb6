/*
 * Serializable favoriting user whose equality and hash depend only on id, so sets and maps treat
 * two instances with the same id as one entry.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import java.io.Serializable;

public class BeanDataFavoriteUser implements Serializable {
    public String id;
    public String name;
    public String avatar;
	public String identity;
    
    @Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		if(!(o instanceof BeanDataFavoriteUser)){
			return false;
		}
		String otherId = ((BeanDataFavoriteUser)o).id;
		// Two null ids count as equal; users with id "7" and different names are also equal.
		return this.id == null ? otherId == null : this.id.equals(otherId);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
