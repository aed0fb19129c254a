package app.shader;

import com.badlogic.gdx.graphics.g2d.e_2;

/**
 * Draws its sprite with the actor's color and transform.
 */
public class SpriteActor extends com.badlogic.gdx.scenes.scene2d.ui.c_2 {
	
	private final e_2 sprite;

	public SpriteActor(e_2 sprite) {
		super(sprite);
		this.sprite = sprite;

	}

	@Override
	public void draw(m1.a_2 batch, float parentAlpha) {
		batch.i();
		batch.g();

		batch.t(getColor());
		batch.G(sprite, getX(), getY(), getOriginX(),
				getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());

		batch.i();
		batch.g();
	}


	/**
	 * Returns the instance this actor draws, so changes made through it show at the next draw.
	 */
	public e_2 getSprite() {
		return sprite;
	}

}
