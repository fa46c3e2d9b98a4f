/*
 * Sends a digital receipt to the server as a JSON message. The receipt is stamped with the current
 * user's ID and serialized with Gson. The Communicator singleton is then initialized for the
 * server IP, its sender and its receiver (for the current merchant and register) are started, and
 * the message is sent to the register. Each call repeats init, initSender and initReceiver before
 * sendMessage.
 */
package com.obvenia.communication.jms;

import com.google.gson.Gson;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.pojo.email.ReceiptModel;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

public class EmailReceipt{
	
	public void sendDigitalReceiptJMS(ReceiptModel receiptModel){
		// The user ID is set before serialization so that it is part of the JSON payload.
		receiptModel.setUserID(UserManagement.getInstance().getCurrentUserID());
		Gson gson = new Gson();
		String receiptEmailString = gson.toJson(receiptModel);
		Communicator communicator = Communicator.getInstance();
		Constants.logger.debug("Communicator initiating for host  "+UserManagement.getServerIP());
		// The flag passed to init is true only when the mode equals "ONLINE" ignoring case; any
		// other mode passes false, and the method still goes on to send.
		if(UserManagement.getInstance().getMode().equalsIgnoreCase("ONLINE")){
			communicator.init(UserManagement.getServerIP(), true);
			Constants.logger.debug("Communicator initiated successfully for host  "+UserManagement.getServerIP());
		} else {
			communicator.init(UserManagement.getServerIP(), false);
			Constants.logger.debug("Communicator initiating failed for host  "+UserManagement.getServerIP());
		}
		Constants.logger.debug("Initiating sender for communicator");
		communicator.initSender();
		Constants.logger.debug("Initiating receiver for communicator, with merchant: "+UserManagement.getInstance().getMerchantID()+" and Register : "+UserManagement.getInstance().getRegisterID());
		communicator.initReceiver(UserManagement.getInstance().getMerchantID(), UserManagement.getInstance().getRegisterID());
		Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "digitalReceipt", "string", 5, 0L, receiptEmailString);
	}

}
