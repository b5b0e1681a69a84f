package com.solvevel.data;

import java.io.Serializable;

public class SelectList implements Serializable {
    private static final long serialVersionUID = 1L;
}
