/*
 * Parses a hex-encoded batch close reply into public totals and identifiers. The constructor
 * strips framing, splits the text at hex 1C and 1F, and hex-decodes each piece into a flat
 * resultArray slot. It then passes the array to setValues, which reads the result text, counts,
 * amounts, batch number and terminal and merchant ids by slot number. Unlike the payment parser,
 * each field with sub-fields also gets one slot holding the whole decoded field, separators
 * included, after its sub-field slots.
 */
package com.obvenia.externalinterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PAXBatchCloseResponse {

	 private static final Logger _logger = LoggerFactory.getLogger(PAXBatchCloseResponse.class);

	    /**
	     * Stays -1 until slot 3 parses as a number.
	     */
	    public int result = -1;
	    public String status;
	    public String command;
	    public String version;
	    public String responseCode;
		public String message;
		public String netCount;
		public String netAmount;
		public String settlementDate;
		public String authCode;
		public String batchNumber;
		public String mid;
		public String tid;
		boolean setValuesStatus = false;

		public String creditCount;
		public String debitCount;
		public String ebtCount;
		
		public String creditAmount;
		public String debitAmount;
		public String ebtAmount;
		
		/**
		 * Leaves every field at its default, with result at -1.
		 */
		public PAXBatchCloseResponse() {
		}

		public  PAXBatchCloseResponse(String response, boolean isSignature)
	    {
	        _logger.debug("Inside the constructor of PAXBatchCloseResponse");
	        response = response == null ? "" : response;
	        _logger.debug("PAXPaymentResponse.PAXBatchCloseResponse() Response :: " + response.toString());
	        System.out.println("PAXPaymentResponse.PAXBatchCloseResponse() Response :: " + response.toString());
	        response = response.toUpperCase();
	        _logger.info("PAXPaymentResponse.PAXBatchCloseResponse() Response :: --------" + response.toString());
	        // There is no length check: a null or shorter-than-six reply throws
	        // StringIndexOutOfBoundsException here, outside the try, so the constructor itself
	        // fails.
	        response = response.substring(2, response.length() - 4);  // removing STX, ETX and LRC

	        String tempFor1C = "";
	        String tempFor1F = "";

	        int indexFor1C = response.indexOf("1C"); 
	        int tempIndexFor1C = 0;

	        int index = 0;

	        String[] resultArray = new String[40];

	        try {

	        	while (indexFor1C >= 0) {
	        		tempFor1C = "";
	        		tempFor1C = response.substring(tempIndexFor1C, indexFor1C);
	        		int indexFor1F = tempFor1C.indexOf("1F"); // sub-field separator
	        		int tempIndexFor1F = 0;
	        		while (indexFor1F >= 0) {
	        			tempFor1F = "";

	        			tempFor1F = tempFor1C.substring(tempIndexFor1F, indexFor1F);
	        			byte[] data = Util.getBytesFromHexString(tempFor1F);
	        			String finalResp = new String(data);
	        			_logger.info("PAXPaymentResponse.PAXBatchCloseResponse() finalResp ----------"+ finalResp);
	        			resultArray[index] = (finalResp == null ? "" : finalResp);
	        			System.out.println("PAXPaymentResponse.PAXBatchCloseResponse() 1F " + index + " :: "+ finalResp );
	        			_logger.info("PAXPaymentResponse.PAXBatchCloseResponse() 1C " + index + " :: "+ finalResp );
	        			index++;

	        			tempIndexFor1F = indexFor1F + 2;
	        			indexFor1F = tempFor1C.indexOf("1F",indexFor1F + 1);

	        		}
	        		// The whole field, not just its last piece, is decoded into the next slot. A
	        		// field with two 1F separators thus fills three slots: two sub-fields, then
	        		// the full field with its separator characters.
	        		byte[] data = Util.getBytesFromHexString(tempFor1C);
	        		String finalResp = new String(data);
	        		resultArray[index] = (finalResp == null ? "" : finalResp);
	        		System.out.println("PAXPaymentResponse.PAXBatchCloseResponse() 1C " + index + " :: "+ finalResp );
	        		_logger.info("PAXPaymentResponse.PAXBatchCloseResponse() 1C " + index + " :: "+ finalResp );

	        		// A non-zero result stops parsing once the piece just stored is slot 4.
	        		if (index == 4
	        				&& Integer.parseInt(resultArray[3].trim()) != 0) {
	        			break;
	        		}

	        		index++;
	        		tempIndexFor1C = indexFor1C + 2;
	        		indexFor1C = response.indexOf("1C", indexFor1C + 1);
	        		// With a non-zero result, text after the final 1C is read as one last field;
	        		// with a zero result it is skipped.
	        		if (indexFor1C == -1
	        				&& Integer.parseInt(resultArray[3].trim()) != 0) {
	        			indexFor1C = response.length();
	        		}

	        	}

	        	setValuesStatus = setValues(resultArray);
	        	// Slot 3 is parsed again, trimmed, so result is set even when setValues found no
	        	// matching message.
	        	result = Integer.parseInt(resultArray[3].trim());

	        } catch (Exception e) {
	        	e.printStackTrace();

	        }
	        // setValues always returns true once it runs, so this branch runs only after an
	        // exception. A missing or non-numeric slot 3 then leaves result at -1.
	        if (!setValuesStatus) {
	        	try {
	        		result = Integer.parseInt(resultArray[3].trim());
	        	} catch (Exception e) {
	        		result = -1;
	        	}
	        	if (result != 0)
	        	{
	        		message = resultArray[4];
	        	}
	        }
	    }
		
	    /**
	     * Parses a fixed sample reply and prints its result code.
	     */
	    public static void main(String args[]) {
	    	String plainResponse="0B011.26000000OK00000001=0=0=0=0=0=0400=0=0=0=0=0=0201107175754PAXustest";
	    	
	    	String hexResponse = Util.getHexStringFromBytes(plainResponse.getBytes());
	    	
	    	hexResponse="02301c4230311c312e32361c3030303030301c4f4b1c301f1f1f1f1f3030303030301c313d303d303d303d303d303d301c3430303d303d303d303d303d303d301c3230313130373137353735341c5041587573746573741c0311";
	    	
	        PAXBatchCloseResponse batchCloseResponse = new PAXBatchCloseResponse(hexResponse, false);

	        System.out.print("status code : "+batchCloseResponse.result);
	    }

		/**
		 * Returns true whenever it gets past the array check, which the constructor's 40-slot
		 * array always passes.
		 */
		boolean setValues(String[] resultArray) {
			_logger.info("Inside setValues method ");

			if (null != resultArray && (resultArray.length > 1)) {

				if (!"".equals(resultArray[3])) {

					// Only these five six-digit codes set message, by exact match; any other code,
					// or one with spaces, leaves it null.
					if ("000000".equals(resultArray[3])) {

						this.message = "OK";

					} else if ("000100".equals(resultArray[3])) {

						this.message = "DECLINE";

					} else if ("100001".equals(resultArray[3])) {

						this.message = "TIMEOUT";
					} else if ("100002".equals(resultArray[3])) {
						this.message = "ABORTED";
					} else if ("100003".equals(resultArray[3])) {
						this.message = "FORMAT ERROR";

					}

				}

				if (null != resultArray[11]) {

					String totalCount = resultArray[11];

					// The slot holds =-separated totals: 1=0=0 gives netCount and creditCount 1,
					// debitCount 0 and ebtCount 0. Fewer than three parts throws into the
					// constructor's catch, leaving the later fields unset.
					String[] countArray = totalCount.split("=");

					this.netCount = countArray[0];
					this.creditCount = countArray[0];
					this.debitCount =  countArray[1];
					this.ebtCount = countArray[2];
				}

				if (null != resultArray[12]) {
					String totalAmount = resultArray[12];

					// Split the same way as the counts; net and credit amounts both take the first
					// part.
					String[] amtArray = totalAmount.split("=");
					this.netAmount = amtArray[0];
					this.creditAmount = amtArray[0];
					this.debitAmount =  amtArray[1];
					this.ebtAmount = amtArray[2];
				}
				
				this.authCode = resultArray[7];
				// slot 10 is the whole host field; the batch number is its last sub-field
				this.batchNumber = resultArray[10] == null ? null : resultArray[10].substring(resultArray[10].lastIndexOf('\u001F') + 1);
				this.settlementDate = resultArray[13];
				if (null != resultArray[14]) {
					this.tid = resultArray[14];
				}
				if (null != resultArray[15]) {
					this.mid = resultArray[15];
				}

				return true;
			}

			return false;
		}

}
