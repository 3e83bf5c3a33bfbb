package com.belretix.trasporti.arsttrasporti;

/**
 * Picks the arrival stop on a map; only the result key differs from MapPartenza.
 */
public class MapArrivo extends MapPartenza {

    /**
     * Returned under a different key so the search form can tell the arrival from the departure.
     */
    @Override
    protected String getChiave() {
        return "fermataArrivo";
    }
}
