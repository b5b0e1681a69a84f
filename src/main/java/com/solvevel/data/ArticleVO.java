package com.solvevel.data;

import java.io.Serializable;

public class ArticleVO implements Serializable {
    private static final long serialVersionUID = 1L;
}
