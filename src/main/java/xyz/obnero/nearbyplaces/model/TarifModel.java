package xyz.obnero.nearbyplaces.model;

/**
 * One route step: its distance and duration texts, its HTML instruction and its start point.
 */
public class TarifModel {

    String mesafe;
    String sure;
    String tarifMetni;
    Float lat;
    Float lng;

    public TarifModel(String mesafe, String sure, String tarifMetni, Double lat, Double lng) {
        this.mesafe = mesafe;
        this.sure = sure;
        this.tarifMetni = tarifMetni;
        this.lat = lat.floatValue();
        this.lng = lng.floatValue();
    }

    public String getMesafe() {
        return mesafe;
    }

    public String getTarifMetni() {
        return tarifMetni;
    }

    public Float getLat() {
        return lat;
    }

    public Float getLng() {
        return lng;
    }
}
