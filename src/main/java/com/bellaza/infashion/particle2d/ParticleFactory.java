/*
 * Abstract source of new particles, which Emitter uses when its pool has none to reuse.
 */
package com.bellaza.infashion.particle2d;

import com.bellaza.infashion.particle2d.particle.Particle;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class ParticleFactory {

	public static ChangeQuickRedirect changeQuickRedirect;
	public abstract Particle newParticle();

}
