package com.sellalin.entity;

/**
 * A news category (cid 102); the same fields as AnNiuQiu.
 */
public class TitleInfo extends AnNiuQiu {
}
