/*
 * Starts a weight read from the serial weighing scale when the frame is constructed, then checks
 * which port the scale manager recorded. The static clickedGetWeight flag is raised before
 * receiveEvent is called. If the recorded port is anything other than COM4 (compared ignoring
 * case), or if the read throws RS232CInterfaceException, the same scale-settings warning is shown.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.rs232c.RS232CInterfaceException;
import com.obvenia.externalinterface.rs232c.WeighingScaleManager;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameGetManualWeightManager extends JFrameParent
{

	JFrameParent parent = null;
	StringBuffer shortcutlist = new StringBuffer();
	WeighingScaleManager weighingScaleManager ;
	public static final Logger _logger = LoggerFactory.getLogger(JFrameGetManualWeightManager.class);
	
	public static boolean clickedGetWeight;
	
	public JFrameGetManualWeightManager(JFrameParent param, GraphicsDevice currentScreen) 
	{		
		_logger.debug("inside JFrameGetManualWeightManager method");
		
		try
		{
			WeighingScaleManager weighingScaleManager = new WeighingScaleManager(); 			
			clickedGetWeight = true;
		 _logger.debug("inside JFrameGetManualWeightManager method::calling receive Event");
			weighingScaleManager.receiveEvent();
		 _logger.debug("inside JFrameGetManualWeightManager method::calling onDataAvailable");
			String avaialablePort = WeighingScaleManager.weighingScalePortSelected;
			// A null recorded port also fails this test, because equalsIgnoreCase returns false
			// for null, so the warning appears in that case as well.
			if(!"COM4".equalsIgnoreCase(avaialablePort))
			{
				_logger.debug("inside JFrameGetManualWeightManager method::port is unavailable");
				JOptionPane.showMessageDialog(currentFrame, "Please check your scale settings");					
			}
						
		}
		catch(RS232CInterfaceException rso)
		{		
			_logger.error("inside JFrameGetManualWeightManager method::unable to read weight from scale", rso);
			JOptionPane.showMessageDialog(currentFrame, "Please check your scale settings");
		}
	}
	
	
	
	
}
