package com.priderix.videovoicechanger.videoeffect.Model;

/**
 * One entry of the editor's effect strip: the effect's name (as the editor's switch spells it)
 * and its icon value.
 */
public class EffectModel {
    /**
     * No defaults: an entry built without its setters has a null name and an icon of 0.
     */
    private String effName;
    private int effIcon;

    public String getEffName() {
        return effName;
    }

    public void setEffName(String effName) {
        this.effName = effName;
    }

    public int getEffIcon() {
        return effIcon;
    }

    public void setEffIcon(int effIcon) {
        this.effIcon = effIcon;
    }
}
