package com.solvevel.data;

public class AboutInfoCustomerVOS {
}
