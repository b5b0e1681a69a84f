package com.solvevel.data;

public class OriginInventory {
}
