/*
 * Mutable holder pairing a drawable icon with a flag string and a selection state.
 */
package fenlatro.cep.entity.extra;

import android.graphics.drawable.Drawable;

public class ImageModel {
	public String flag = null;
	public Drawable icon = null;
	public boolean isSelected = false;
	public ImageModel() {
		super();
	}
}
