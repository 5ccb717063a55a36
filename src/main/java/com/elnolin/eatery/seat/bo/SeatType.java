/*
 * Seat-type business object that adds fixed code constants to the persisted bean in SeatTypeBase.
 * Stored seat-type codes "1" to "4" pair by position with the print labels "A" to "D".
 */
package com.elnolin.eatery.seat.bo;

import com.elnolin.eatery.seat.bo.base.SeatTypeBase;

public class SeatType extends SeatTypeBase {

    private static final long serialVersionUID = -6015274881896293090L;

    /**
     * Codes held in the inherited seatType field; SEATTYPE_n matches SEATTYPE_PRINT_n, so "3"
     * prints as "C".
     */
    public static final String SEATTYPE_1 = "1";
    public static final String SEATTYPE_2 = "2";
    public static final String SEATTYPE_3 = "3";
    public static final String SEATTYPE_4 = "4";

    public static final String SEATTYPE_PRINT_1 = "A";
    public static final String SEATTYPE_PRINT_2 = "B";
    public static final String SEATTYPE_PRINT_3 = "C";
    public static final String SEATTYPE_PRINT_4 = "D";

    @Override
    public Object cloneBind() {
        return null;
    }
}
