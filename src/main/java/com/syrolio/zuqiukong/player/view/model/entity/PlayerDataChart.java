/*
 * Carries one person's attribute scores as ints, a text rating and position, and three record
 * metadata strings, with a toString for logging. Any score left unset keeps Java's field default
 * of 0, so a real 0 cannot be told apart from a missing value.
 */
package com.syrolio.zuqiukong.player.view.model.entity;

public class PlayerDataChart{
    public int ballcontrol ;
    public int positioning ;
    public int attributesDRI ;
    public int marking ;
    public int attributesPAC ;
    public int attributesSHO ;
    public int stamina ;
    public int gkhandling ;
    public int gkpositioning ;
    public int interceptions ;
    public int gkreflexes ;
    public int strength ;
    public int jumping ;
    public int gkkicking ;
    public int attributesPAS ;
    public int vision ;
    public int gkdiving ;
    public int agility ;
    public int reactions ;
    /**
     * rating is text, unlike the int scores around it, so comparing or plotting it requires
     * parsing first.
     */
    public String rating ;
    public int aggression ;
    public int slidingtackle ;
    public String position ;
    /**
     * objectId, createdAt and updatedAt are record metadata strings; no timestamp format is
     * imposed here.
     */
    public String objectId;
    public String createdAt;
    public String updatedAt;

    @Override
    public String toString() {
        // Int fields and rating are printed without quotes, and the other strings are printed
        // inside single quotes.
        return "PlayerDataChart{" +
                "ballcontrol=" + ballcontrol +
                ", positioning=" + positioning +
                ", attributesDRI=" + attributesDRI +
                ", marking=" + marking +
                ", attributesPAC=" + attributesPAC +
                ", attributesSHO=" + attributesSHO +
                ", stamina=" + stamina +
                ", gkhandling=" + gkhandling +
                ", gkpositioning=" + gkpositioning +
                ", interceptions=" + interceptions +
                ", gkreflexes=" + gkreflexes +
                ", strength=" + strength +
                ", jumping=" + jumping +
                ", gkkicking=" + gkkicking +
                ", attributesPAS=" + attributesPAS +
                ", vision=" + vision +
                ", gkdiving=" + gkdiving +
                ", agility=" + agility +
                ", reactions=" + reactions +
                ", rating=" + rating +
                ", aggression=" + aggression +
                ", position='" + position + '\'' +
                ", objectId='" + objectId + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
