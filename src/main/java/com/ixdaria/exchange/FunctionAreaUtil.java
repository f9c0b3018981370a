package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;
import com.ixdaria.obx.cxp.FunctionAreaObc;
import com.ixdaria.obx.cxp.FunctionAreaSettingObc;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This class is used to control which function area is to be enabled or disabled
 */
public class FunctionAreaUtil
{
    /**
     * Filled on the first successful fetch and reused afterwards. Nothing in this class clears it.
     */
    private static FunctionAreaSettingObc cachedSettings = null;

    public FunctionAreaUtil()
    {
    }
    
    /**
     * The custom widget types are tested before the generic Container branch, so each is switched
     * as a whole through its own method. Other containers are not disabled themselves; only their
     * descendants are.
     */
    public static void setComponentEnabled(Component pComp, boolean pIsEnabled)
    {
        if (pComp instanceof CheckBoxPanel)
        {
            ((CheckBoxPanel) pComp).setBoxEnabled(pIsEnabled);
        }
        else if (pComp instanceof LabeledRadioButton)
        {
            ((LabeledRadioButton) pComp).setSelectable(pIsEnabled);
        }
        else if (pComp instanceof ShortcutPanel)
        {
            ((ShortcutPanel) pComp).setActive(pIsEnabled);
        }
        else if ( (pComp instanceof JRadioButton) || (pComp instanceof JCheckBox) || (pComp instanceof JComboBox) || (pComp instanceof JTextField) ||
                 (pComp instanceof PathChooserPanel2) || (pComp instanceof PathChooserPanel) || (pComp instanceof HoverButton) || (pComp instanceof JButton))
        {
            pComp.setEnabled(pIsEnabled);
        }
        else if (pComp instanceof Container)
        {
            Component cList[] = ( (Container) pComp).getComponents();
            for (int i = 0; i < cList.length; i++)
            {
                setComponentEnabled(cList[i], pIsEnabled);
            }
        }
    }

    
    /**
     * Applies the visibility and enabled state of the given function area
     * to the component.
     */
    public static boolean applyFunctionArea(final Component pComp,
                                            final String pFuncAreaKey)
    {
        boolean isVisible = isFunctionAreaVisible(pFuncAreaKey);
        boolean isEnabled = isFunctionAreaEnabled(pFuncAreaKey);

        return applyVisibility(pComp, isVisible, isEnabled);
    }

    /**
     * This is the method used to really apply the visibility and enable disable of the panel components
     * If the component stays visible, it will check on enable disable settings
     * @param pComp Component
     * @param pIsVisible boolean
     * @param pIsEnabled boolean
     * @return boolean
     */
    public static boolean applyVisibility(final Component pComp,
                                          final boolean pIsVisible, final boolean pIsEnabled)
    {    	
        // A hidden component is not also disabled.
        if (!pIsVisible)
        {
            pComp.setVisible(false);
            return false;
        }

        // Set enable
        if (!pIsEnabled)
        {
            setComponentEnabled(pComp, false);
            return false;
        }

        return true;
    }


    /**
     * Visible unless a setting says otherwise. An unknown area, an area with no visibility setting
     * or a failed load all count as visible.
     */
    public static boolean isFunctionAreaVisible(String pFuncAreaID)
    {
        FunctionAreaObc funcArea = getFunctionArea(pFuncAreaID);
        return (funcArea == null || funcArea.hasVisibleSetting() == false || funcArea.isVisible() == true);
    }

    /**
     * Same default as visibility: without an explicit setting the area is enabled.
     */
    public static boolean isFunctionAreaEnabled(String pFuncAreaID)
    {
        FunctionAreaObc funcArea = getFunctionArea(pFuncAreaID);
        return (funcArea == null || funcArea.hasEnabledSetting() == false || funcArea.isEnabled() == true);
    }

    /**
     * A null result, with no session or from the fetcher, is not cached, so the next call fetches
     * again.
     */
    public static FunctionAreaSettingObc loadFunctionAreaSettings()
            throws ServerRequestException, LoginRequiredExpt, IOException
        {
        if (cachedSettings != null)
            return cachedSettings;
        ObcSession pInfo = ServerContext.getServerInfo();
        if (pInfo == null)
            return null;
        cachedSettings = FunctionAreaFetcher.getFunctionArea(pInfo);
        return cachedSettings;
    }

    /**
     * This is used to return the function area object for a given function area id
     * @param pId String the function area id to be retrieved
     * @return FunctionAreaObc
     */
    public static FunctionAreaObc getFunctionArea(String pId)
    {
        if (pId == null)
    	        return null;
        final FunctionAreaSettingObc setting;
        try
        {
            setting = loadFunctionAreaSettings();
        }
        catch (Exception x)
        {
            x.printStackTrace();
            return null;
        }
        if (setting == null)
            return null;
        return setting.getFunctionArea(pId);
    }
}
