package com.ixdaria.obs;

import com.ixdaria.config.FunctionArea;
import com.ixdaria.config.PolicyGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The function areas the server knows: those its policy groups set (conf/groupPolicy.xml), each
 * id once, as the first policy group that sets it has it.
 */
public class FunctionAreaSource
{
    public Collection getFunctionAreas()
    {
        Map areas = new LinkedHashMap();
        for (Iterator i = AppContext.getGroupPolicyManager().listPolicyGroups(null).iterator(); i.hasNext();)
            for (Iterator j = ((PolicyGroup) i.next()).getFunctionAreas().iterator(); j.hasNext();)
            {
                FunctionArea area = (FunctionArea) j.next();
                if (!areas.containsKey(area.getId()))
                    areas.put(area.getId(), area);
            }
        return new ArrayList(areas.values());
    }
}
