package xyz.obnero.nearbyplaces.model;

/**
 * One category row of the database: its Turkish and English names and its icon's drawable name.
 */
public class MainModel {

    String isimTR;
    String isimEN;
    String iconYolu;

    public MainModel(String isimTR, String isimEN, String iconYolu) {
        this.isimTR = isimTR;
        this.isimEN = isimEN;
        this.iconYolu = iconYolu;
    }

    public String getIsimTR() {
        return isimTR;
    }

    public String getIsimEN() {
        return isimEN;
    }

    public String getIconYolu() {
        return iconYolu;
    }
}
