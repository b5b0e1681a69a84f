package com.solvevel.data;

public class AppVersion {
}
