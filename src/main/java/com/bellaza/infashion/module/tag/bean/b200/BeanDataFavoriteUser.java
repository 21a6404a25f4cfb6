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
		// Two users are equal whenever their ids match; name, avatar and identity are ignored.
		return this.id.equals(((BeanDataFavoriteUser)o).id);
	}
}
