/*
 * Wraps a sprite as a scene2d image that draws it in a flush of its own and exposes it through
 * getSprite.
 */
package app.shader;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Draws its sprite with the actor's color and transform.
 */
public class SpriteActor extends com.badlogic.gdx.scenes.scene2d.ui.Image {
	
	private final Sprite sprite;

	public SpriteActor(Sprite sprite) {
		super(sprite);
		this.sprite = sprite;

	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// Flushing before and after puts this sprite in its own draw call.
		batch.end();
		batch.begin();

		// Example: alpha 0.5 inside a parent at 0.5 draws at 0.25.
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(sprite, getX(), getY(), getOriginX(),
				getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());

		batch.end();
		batch.begin();
	}


	public Sprite getSprite() {
		return sprite;
	}

}
