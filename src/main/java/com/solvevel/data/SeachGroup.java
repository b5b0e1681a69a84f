package com.solvevel.data;

public class SeachGroup {
}
