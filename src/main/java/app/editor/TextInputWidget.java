/*
 * Shows one line of text as a label, with an optional shadow copy drawn behind it, both at the
 * same position inside a Group. Each font-loading method loads the font into the label only and
 * resets the shadow's font. It then copies the label's text to both, reapplies their styles and
 * layouts, and puts the stored shadow offset back. setPasswordMode also resets offsets, rotation,
 * colours, size and parent position to the constructor's defaults.
 */
package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.widget2.FontLabel;
import app.widget2.FontLabelStyle;

public class TextInputWidget extends Group {


    private Stage stage;
    public FontLabel label;
    public FontLabel shadow;
    /**
     * The shadow offset is kept here so that every font reload can reapply it after the relayout
     * clears it.
     */
    private int offsetX;
    private int offsetY;


    public TextInputWidget(Stage stage){

        this.stage = stage;

        this.label = new FontLabel(TextConstants.placeholder,new FontLabelStyle());
        this.shadow = new FontLabel(TextConstants.placeholder,new FontLabelStyle());

        label.updateLayout();
        shadow.updateLayout();

        // Centers the label on the group's origin; for example, a 200 by 40 label is placed at
        // (-100, -20), and the shadow copies that spot.
        label.setPosition(-label.getWidth()/2,-label.getHeight()/2);
        shadow.setPosition(label.getX(),label.getY());

        offsetX = 0;
        offsetY = 0;

        // At start only the label is attached; the shadow joins when setShadowVisible(true) is
        // called.
        setShadowVisible(false);

        label.fitScale();
        label.setColor(Color.MAGENTA);
        shadow.setColor(Color.BLACK);
        // Overrides the plain black just set with black at 0.6 alpha.
        shadow.setColor(0,0,0,0.6F);

        setPosition(0,0);

        // setFontSize passes its value to both labels' setAlignment.
        this.setFontSize(8);


    }

    public FontLabel getLabel() {
        return label;
    }

    public FontLabel getShadow() {
        return shadow;
    }

    public void setText(String text) {

        this.label.loadFontFile(text);
        this.shadow.reloadDefaultFont();

        label.setText(label.getText());
        // The shadow takes the label's getText() value rather than its own, so both end up matching.
        shadow.setText(label.getText());
        label.setStyle(label.getStyle());
        shadow.setStyle(shadow.getStyle());

        label.updateLayout();
        shadow.updateLayout();

        label.setOffset(0,0);
        shadow.setOffset(offsetX,offsetY);

    }

    /**
     * The label keeps offset (0,0); only the shadow moves, and the values are stored for later
     * reloads.
     */
    public void setOffset(int offsetX,int offsetY) {
        this.shadow.setOffset(offsetX,offsetY);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setDisplayText(String text) {
        this.label.loadFontAsset(text);
        this.shadow.reloadDefaultFont();
        label.setText(text);
        shadow.setText(text);
        label.setStyle(label.getStyle());
        shadow.setStyle(shadow.getStyle());

        label.updateLayout();
        shadow.updateLayout();

        label.setOffset(0,0);
        shadow.setOffset(offsetX,offsetY);
    }

    /**
     * Changes text only, with no relayout or offset reapply, unlike the font-loading methods.
     */
    public void updateText(String text) {
        this.label.setText(text);
        this.shadow.setText(text);
    }

    public void setMaxLength(int max) {

        this.label.loadFontIndex(max);
        this.shadow.reloadDefaultFont();
        label.setText(label.getText());
        shadow.setText(label.getText());
        label.setStyle(label.getStyle());
        shadow.setStyle(shadow.getStyle());

        label.updateLayout();
        shadow.updateLayout();

        label.setOffset(0,0);
        shadow.setOffset(offsetX,offsetY);

    }

    public void setPasswordMode(boolean password) {
        this.label.loadFontSmooth(password);
        this.shadow.reloadDefaultFont();
        label.setText(label.getText());
        shadow.setText(label.getText());
        label.setStyle(label.getStyle());
        shadow.setStyle(shadow.getStyle());

        label.updateLayout();
        shadow.updateLayout();

        label.setOffset(0,0);
        shadow.setOffset(0,0);

        // Both offsets are zeroed, so later reloads keep the shadow directly under the label.
        offsetX = offsetY = 0;

        // khoi tao lai bang sticker mac dinh
        label.fitScale();
        // Requires the widget to be attached to a parent; otherwise getParent() returns null and
        // this line throws.
        getParent().setPosition(0,0);
        setRotation(0);
        setFontSize(8);


        label.setColor(Color.MAGENTA);
        shadow.setColor(Color.BLACK);
        shadow.setColor(0,0,0,0.6F);
        setPosition(0,0);
        setShadowVisible(false);
    }

    public void refreshLabels(boolean password) {
        this.label.loadFontSmooth(password);
        this.shadow.reloadDefaultFont();
        label.setText(label.getText());
        shadow.setText(label.getText());
        label.setStyle(label.getStyle());
        shadow.setStyle(shadow.getStyle());
    }

    public void setFontSize(int newFontSize) {
        label.setAlignment(newFontSize);
        shadow.setAlignment(newFontSize);
    }

    /**
     * Both labels are removed first so that neither gets added twice. When the shadow is visible
     * it is added before the label, so it draws beneath it.
     */
    public void setShadowVisible(boolean visible) {
        label.remove();
        shadow.remove();
        if(visible) {
            addActor(shadow);
            addActor(label);
        } else {
            addActor(label);
        }
    }

}
