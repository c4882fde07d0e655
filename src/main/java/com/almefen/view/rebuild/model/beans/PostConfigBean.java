package com.almefen.view.rebuild.model.beans;

import java.io.Serializable;

/**
 * Posting settings the server answers for c=forum&m=post_config (PostModel.getPostConfig); no
 * screen reads a field of it.
 */
public class PostConfigBean implements Serializable {
}
