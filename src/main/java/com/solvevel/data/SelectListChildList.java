/*
 * Serializable class with no instance fields, so its instances carry no state.
 */
package com.solvevel.data;

import java.io.Serializable;

public class SelectListChildList implements Serializable{
    private static final long serialVersionUID = 2673968099292928182L;
}
