package com.ixdaria.obs.www.system.groupPolicy.policyGroup;

/**
 * A global filter of the ACB policy record and the list of filters to pick from: the fields of
 * the OBM form (whose filter mode the ACB page leaves at "normal").
 */
public class EditAcbGlobalFilterForm extends EditGlobalFilterForm
{
}
