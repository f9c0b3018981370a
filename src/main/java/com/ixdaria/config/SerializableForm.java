package com.ixdaria.config;

import java.io.Serializable;

import org.apache.struts.action.ActionForm;

/**
 * A serializable Struts form bean.
 */
public class SerializableForm
    extends ActionForm
    implements Serializable {}
