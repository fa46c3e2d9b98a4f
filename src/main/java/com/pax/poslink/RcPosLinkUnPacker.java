/*
 * Turns a payment response, already cut into items, into a filled PaymentResponse plus an ExtData
 * XML fragment. unpack first places the items into field slots through the pax_pay row for the
 * command, then splits each of the first 16 fields on the 0x1F unit separator. It then walks the
 * pay_pax_tgate table row by row: each row says where to read a value, how to transform it, and
 * whether it goes to a response member (via setResponseValue) or to an XML element named by
 * getItemName. Key=value pairs in the additions field then become more XML elements or, for TIC
 * and ADDLRSPDATA, response members, with setAddlRspData splitting the latter. The XML is
 * serialized, its root tags are cut off, and 0 is returned; a bad table row or card type code
 * returns -1.
 */
package com.pax.poslink;

import com.pax.poslink.internal.MapBuilder;
import com.pax.poslink.internal.PaxStringUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RcPosLinkUnPacker extends PaymentUnpacker {
   /**
    * Replaced with a fresh struct on each unpack call and filled from the first 16 field slots.
    */
   private PAYPAX_struct m_paypax = null;
   
   /**
    * Maps keys found in the additions field to the XML element names written into ExtData, e.g.
    * TABLE=5 becomes <TableNum>5</TableNum>; the TIC and ADDLRSPDATA values are never used as
    * names because unpack handles those keys before the lookup.
    */
   private static final Map<Object, Object> XML_TAG_NAME_MAP_NAME_VAL =MapBuilder.create()
		    .put("TABLE", "TableNum")
		    .put("GUEST", "GuestNum")
		    .put("TICKET", "TicketNum")
		    .put("DISAMT", "DisamtNum")
		    .put("CHGAMT", "ChgamtNum")
		    .put("SIGNSTATUS", "SignStatusNum")
		    .put("FPS", "FPSOffline")
		    .put("FPSSIGN", "FPSSignStatusNum")
		    .put("FPSRECEIPT", "FPSReceiptModeNum")
		    .put("REPORTSTATUS", "ReportStatusNum")
		    .put("TOKEN", "Token")
		    .put("ADDLRSPDATA", "AddlRspData")
		    .put("SIGNDATA", "SIGNDATA")
		    .put("PRINTLINE1", "PRINTLINE1")
		    .put("PRINTLINE2", "PRINTLINE2")
		    .put("PRINTLINE3", "PRINTLINE3")
		    .put("PRINTLINE4", "PRINTLINE4")
		    .put("PRINTLINE5", "PRINTLINE5")
		    .put("MM_NAME", "MM_Name")
		    .put("HOSTECHODATA", "HostEchoData")
		    .put("VALCODE", "ValCode")
		    .put("USERLANGUAGESTATUS", "UserLanguageStatus")
		    .put("GLOBALUID", "GlobalUID")
		    .put("REVERSEDAMT", "ReversedAmt")
		    .put("REVERSALSTATUSNUM", "ReversalStatusNum")
		    .put("TACDEFAULT", "TACDefault")
		    .put("TACDENIAL", "TACDenial")
		    .put("TACONLINE", "TACOnline")
		    .put("IACDEFAULT", "IACDefault")
		    .put("IACDENIAL", "IACDenial")
		    .put("IACONLINE", "IACOnline")
		    .put("TIC", "TIC")
		    .build();
   
   static {
      // Each row: [0] output item id for setResponseValue or getItemName, [1] field index, [2]
      // subitem index (negative means the whole field), [3] transform mode, [4] 0 for a response
      // member or 1 for an ExtData element, [5] 0 to skip the row, [6] and [7] a second field and
      // subitem read only by transform cases 1 and 4. For example row 0 reads subitem 2 of field 4
      // into resp.AuthCode, and row 16 reads subitem 2 of field 8 into resp.Timestamp.
      pay_pax_tgate = new int[][]
      {
         /*0*/ { 0, 4, 2, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 }, 
         /*1*/ { 1, 6, 0, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 }, 
         /*2*/ { 2, 9, 0, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 }, 
         /*3*/ { 3, 7, 0, POSLinkCommon.TRANSFER.ACCTNUM.ordinal(), 0, 1, 13, 2 }, 
         /*4*/ { 4, 7, 6, POSLinkCommon.TRANSFER.CARDTYPE.ordinal(), 0, 1, -1, -1 },  
         /*5*/ { 5, 7, 8, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },  
         /*6*/ { 6, 4, 3, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },  
         /*7*/ { 7, 4, 0, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 }, 
         /*8*/ { 8, 4, 1, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 }, 
         /*9*/ { 9, 8, 0, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 }, 
         /*10*/{ 10, -1, -1, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 0, -1, -1 }, 
         /*11*/{ 11, 6, 6, POSLinkCommon.TRANSFER.BALANCE.ordinal(), 0, 1, -1, -1 }, 
         /*12*/{ 12, 6, 7, POSLinkCommon.TRANSFER.BALANCE.ordinal(), 0, 1, -1, -1 }, 
         /*13*/{ 13, 6, 0, POSLinkCommon.TRANSFER.REQUESTAMT.ordinal(), 0, 1, 6, 1 }, 
         /*14*/{ 14, 2, -1, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 }, 
         /*15*/{ 15, 3, -1, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 }, 
         /*16*/{ 16, 8, 2, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 }, 
         /*17*/{ 17, -1, -1, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 0, -1, -1 }, 
         /*18*/{ 18, 7, 10, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*19*/{ 19, -1, -1, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 0, -1, -1 }, 
         /*20*/{ 20, 7, 1, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*21*/{ 21, 7, 7, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*22*/{ 22, 13, 9, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*23*/{ 23, 10, 0, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*24*/{ 24, 10, 1, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*25*/{ 25, 6, 1, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*26*/{ 26, 6, 2, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*27*/{ 27, 6, 3, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*28*/{ 28, 6, 4, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*29*/{ 29, 6, 5, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 },
         /*57*/{ 57, 6, 8, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 },
         /*30*/{ 30, 7, 2, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*31*/{ 31, 7, 3, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*32*/{ 32, 7, 4, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*33*/{ 33, 7, 5, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*34*/{ 34, 7, 9, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*35*/{ 35, 13, 0, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*36*/{ 36, 13, 1, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*37*/{ 37, 13, 3, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*38*/{ 38, 13, 4, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*39*/{ 39, 13, 5, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*40*/{ 40, 13, 6, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*41*/{ 41, 13, 7, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*42*/{ 42, 13, 8, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*43*/{ 43, 8, 1, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*44*/{ 44, 9, 1, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 },
         /*58*/{ 58, 9, 2, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 },
         /*59*/{ 59, 9, 3, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 },
         /*60*/{ 60, 9, 4, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 },
         /*45*/{ 45, 10, 2, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*46*/{ 46, 10, 3, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*61*/{ 61, 10, 4, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 },
         /*62*/{ 62, 10, 5, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 },
         /*63*/{ 63, 10, 6, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 },  
         /*47*/{ 47, 11, 0, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*48*/{ 48, 11, 1, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*49*/{ 49, 11, 2, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*50*/{ 50, 11, 3, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*51*/{ 51, 11, 4, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*52*/{ 52, 11, 5, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*53*/{ 53, 4, 4, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*54*/{ 54, 4, 5, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*55*/{ 55, 8, 3, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 }, 
         /*56*/{ 56, 4, 6, POSLinkCommon.TRANSFER.COPY.ordinal(), 1, 1, -1, -1 },
         /*64*/{ 64, 14, 0, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*65*/{ 65, 14, 1, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*66*/{ 66, 14, 2, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*67*/{ 67, 15, 0, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*68*/{ 68, 15, 1, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*69*/{ 69, 15, 2, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*70*/{ 70, 15, 3, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*71*/{ 71, 15, 4, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*72*/{ 72, 15, 5, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*73*/{ 73, 15, 6, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*74*/{ 74, 15, 7, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*75*/{ 75, 15, 8, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*76*/{ 76, 15, 9, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*77*/{ 77, 15, 10, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*78*/{ 78, 15, 11, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },
         /*79*/{ 79, 15, 12, POSLinkCommon.TRANSFER.COPY.ordinal(), 0, 1, -1, -1 },    
      };
   }
   
   // RcPosLink parse PAYMENT command.
   @Override
   public int unpack(int iCommand, String[] items, PaymentResponse resp, int tender) {
      int i;
      m_paypax = new PAYPAX_struct();
      Log log = new Log();

      // The struct's member count sizes the slot array; the code below reads slots 0 to 15
      // directly, so this count must be at least 16.
      final int fieldNum = m_paypax.getMembernum();
      String[] fileds = new String[fieldNum];

      // unzip item to filed;
      int length = items.length < pax_pay[iCommand].length ? items.length
            : pax_pay[iCommand].length;

      // Slots that no item maps to must hold "" rather than null, because every slot up to 15 is
      // later split and its length read.
      for (i = 0; i < fileds.length; i++) {
         fileds[i] = ""; // clear buffer;
      }

      // Only the first min(items, row length) items are placed; a negative or too-large slot
      // number in the pax_pay row drops that item, and items past the row's end are ignored.
      for (i = 0; i < length; i++) {
         int j = pax_pay[iCommand][i];
         if (j >= 0 && j < fieldNum) {
            fileds[j] = items[i];
         }
      }

      // split file to struct;
      int n = 0;
      // Slot order here fixes the field indices the table uses: 2 response code, 3 response
      // message, 4 hosts, 6 amounts, 7 accounts, 8 traces, 12 additions, 14 VAS info, 15 TOR info.
      m_paypax.command = fileds[n++];
      m_paypax.version = fileds[n++];
      m_paypax.responseCode = fileds[n++];
      m_paypax.responseMsg = fileds[n++];
      m_paypax.hosts = fileds[n++];
      m_paypax.transType = fileds[n++];
      m_paypax.amounts = fileds[n++];
      m_paypax.accounts = fileds[n++];
      m_paypax.traces = fileds[n++];
      m_paypax.AVSs = fileds[n++];
      m_paypax.commercials = fileds[n++];
      m_paypax.MOTOs = fileds[n++];
      m_paypax.additions = fileds[n++];
      m_paypax.checks = fileds[n++];
      m_paypax.VASInfo = fileds[n++];
      m_paypax.TORInfo = fileds[n++];

      // create
      org.w3c.dom.Document document = null;
      // If the parser cannot be configured the exception is only logged and document stays null.
      try {
         DocumentBuilderFactory factory = DocumentBuilderFactory
               .newInstance();
         DocumentBuilder builder;
         builder = factory.newDocumentBuilder();
         document = builder.newDocument();

      } catch (ParserConfigurationException e) {
         Log.exceptionLog(e);
      }

      Element root = null;
      if (document != null) {
         // Every ExtData element hangs under this single root, which is cut off again before the
         // result is stored.
         root = document.createElement("ExtData");
         document.appendChild(root);
      }

      // analyze PAX filed;
      String[][] subitems = new String[16][];

      // The 0x1F unit separator divides a field into its subitems.
      String sep = "";
      sep += '\u001f';

      // split item into sub item
      for (n = 0; n < 16; n++) {
         // An empty field splits into one empty string, so reading its subitem 0 gives "" and any
         // higher subitem index falls back to the "" default below.
         subitems[n] = fileds[n].split(sep);
      }

      // Rows run in array order, not id order, which also sets the order of ExtData elements, e.g.
      // item 57 is written after item 29; rows 9 and 16 must run before the additions loop because
      // it reads RefNum and Timestamp.
      for (n = 0; n < pay_pax_tgate.length; n++) {
         String itemName = "";
         String itemValue = "";
         String backValue = "";

         // Rows 10, 17 and 19 have no source field and are skipped here, before the negative-field
         // check below can reject them.
         if (pay_pax_tgate[n][5] == 0) { // skip the filed
            continue;
         }
         // A negative subitem index takes the whole field: row 14 copies field 2 unsplit into
         // ResultCode and row 15 copies field 3 into ResultTxt.
         if (pay_pax_tgate[n][2] < 0 || pay_pax_tgate[n][1] < 0) {
            // means no EDC filed;
            if (pay_pax_tgate[n][1] < 0) { // error defined
               log.writeLog(0, Log._FILE_(),
                     Log._LINE_(), Log._FUNC_(),
                     "unpackPayment program error");
               return -1;

            }
            // Reached only with a valid field index and a negative subitem index.
            itemValue = fileds[pay_pax_tgate[n][1]];

         } else if (subitems[pay_pax_tgate[n][1]].length > pay_pax_tgate[n][2]) {
            // subitem exceed;
            itemValue = subitems[pay_pax_tgate[n][1]][pay_pax_tgate[n][2]];
         }

         // The mode is a TRANSFER ordinal; any value outside 0 to 5 aborts with -1.
         switch (pay_pax_tgate[n][3]) {
         case 0: // normal
         case 3: // set blank to Void
            break;
         case 1: // combin amount
            int m, p;
            // Fallback value: if the primary value is under 4 characters and the second location
            // holds at least 4, the second wins, e.g. "12" with fallback "1234" yields "1234",
            // while "12345" keeps itself.
            m = pay_pax_tgate[n][6];
            p = pay_pax_tgate[n][7];
            if (m < 0 || p < 0) { // error defined
               log.writeLog(0, Log._FILE_(),
                     Log._LINE_(), Log._FUNC_(),
                     "unpackPayment program error");
               return -1;
            } else if (subitems[pay_pax_tgate[n][6]].length > pay_pax_tgate[n][7]) {
               // subitem exceed;
               backValue = subitems[pay_pax_tgate[n][6]][pay_pax_tgate[n][7]];
            } else {
               backValue = "";
            }
            // only apply to EBT;
            if ((itemValue.length() < 4) && (backValue.length() >= 4)) {
               itemValue = backValue;
            }
            break;
         case 2: // tranfer cardtype
            if (itemValue.length() == 0) {
               break;
            }
            // A non-numeric code makes Integer.parseInt throw NumberFormatException, which this
            // method does not catch.
            int tmp = Integer.parseInt(itemValue);
            // Codes start at 1, so code 1 gives entry 0; a code of 0, a negative code or one equal
            // to the array length returns -1, leaving the last entry reachable only through code
            // 99.
            if (tmp > 0 && tmp < POSLinkCommon.slCardType.length) {
               itemValue = POSLinkCommon.slCardType[tmp - 1]; // EDC start from 1;
            } else if (tmp == 99) { // 99 define as others
               itemValue = POSLinkCommon.slCardType[POSLinkCommon.slCardType.length - 1]; // last one
                                                                                          // is others
            } else {
               log.writeLog(0, Log._FILE_(),
                     Log._LINE_(), Log._FUNC_(),
                     "unpackPayment error");
               return -1;
            }
            break;
         case 4: // M + N
            if (pay_pax_tgate[n][6] < 0 || pay_pax_tgate[n][7] < 0) { // error defined
               log.writeLog(0, Log._FILE_(),
                     Log._LINE_(), Log._FUNC_(),
                     "unpackPayment program error");
               return -1;
            } else if (subitems[pay_pax_tgate[n][6]].length > pay_pax_tgate[n][7]) {
               // subitem exceed;
               backValue = subitems[pay_pax_tgate[n][6]][pay_pax_tgate[n][7]];
            } else {
               backValue = "";
            }
            if ((backValue.length() == 0) && (itemValue.length() == 0)) {
               break;
            } else {
               // Sums both parts as integers, treating an empty part as 0: "100" and "25" give
               // "125", "" and "25" give "25"; both empty leaves the value empty.
               int t = 0;
               if (itemValue.length() > 0) {
                  t += Integer.parseInt(itemValue);
               }
               if (backValue.length() > 0) {
                  t += Integer.parseInt(backValue);
               }
               itemValue = Integer.toString(t);
            }
            break;
         // Maps the flag by tender: for tender 4, V becomes T, F or C becomes F, anything else "";
         // for tender 9 only V survives, as T; every other tender gets "".
         case 5: {
            if(tender == 4){ //Check
               if(itemValue.compareTo("V")==0){
                  itemValue = "T";
               }
               else if(itemValue.compareTo("F")==0 || itemValue.compareTo("C")==0){
                  itemValue = "F";
               }
               else{
                   itemValue = "";
               }
            }
            else if(tender == 9){ //EBTSV
               if(itemValue.compareTo("V")==0){
                  itemValue = "T";
               }
               else{
                  itemValue = "";
               }
            }
            else { //Blank for other tender type.
               itemValue = "";
            }
            break; //break for case5
         }
         // An unknown mode aborts the whole unpack, leaving resp partly filled by rows already
         // processed.
         default:
            log.writeLog(0, Log._FILE_(),
                  Log._LINE_(), Log._FUNC_(), "unpackPayment error");
            return -1;
         }

         // Response-bound items are stored even when empty, so "" overwrites the member; ExtData
         // items are written only when non-empty.
         if (pay_pax_tgate[n][4] == 0) // save to response
         {
            setResponseValue(pay_pax_tgate[n][0], itemValue, resp);

         } else if ((itemValue.length() > 0) && (pay_pax_tgate[n][5] > 0)) {
            // save to extend field
            itemName = getItemName(pay_pax_tgate[n][0]);
            // The element name comes from slItemNames by item id, trimmed.
            Element stmp = document.createElement(itemName);
            stmp.appendChild(document.createTextNode(itemValue));
            root.appendChild(stmp);
         }

      }

      // analyze addition Data;
      for (int ii = 0; ii < subitems[12].length; ii++) {
         String name;
         String backValue = "";
         name = "";
         String additem = "";
         // Each entry of the additions field is one KEY=value pair; entries without '=' are
         // ignored.
         additem = subitems[12][ii];

         // Only the first '=' splits, so the value itself may contain '='; note backValue holds
         // the key and name holds the value.
         int pos = additem.indexOf("=");
         if (-1 != pos) {
            backValue = additem.substring(0, pos);
            name = additem.substring(pos + 1);

            if(XML_TAG_NAME_MAP_NAME_VAL.containsKey(backValue)) {
		    	  //Set EMVInfo
		    	  if("TIC".equals(backValue)) {
		    		  // TIC and ADDLRSPDATA go only to response members and never into ExtData.
		    		  resp.TranIntgClass = name;
		    		  continue;
		    	  }
		    	  else if("ADDLRSPDATA".equals(backValue)) {
		    		  //Format: <ACI>[30]<TransID>[30]<CardLevelResult>[30]<SourceReasonCode>[30]<BankNetData>[30]<POSEntryModeChg>[30]<TranEditErrCode>[30]<DiscProcCode>[30]<DiscPOSEntry>[30]<DiscRespCode>[30]<POSData>[30]<DiscTransQualifier>[30]<DiscNRID>[30]<TrnmsnDateTime>[30]<OrigSTAN>[30]<CVVErrorCode>[30]<X-CodeResp>[30]<AthNtwkID>[30]<TermEntryCapablt>[30]<POSEntryMode>[30]<ServCode>[30]<SpendQInd>[30]<WltID>[30]<LocalDateTime>[30]<EMVTags>
		    		  setAddlRspData(name, resp);
		    		  continue;
		    	  }
		    	  else {
		    		  // Known keys are renamed to their XML tag; unknown keys are used as the
		    		  // element name unchanged.
		    		  backValue = XML_TAG_NAME_MAP_NAME_VAL.get(backValue).toString();
		    	  }
	    	  }

            // SIGNDATA needs RefNum and Timestamp already set by the table loop to build the
            // signature file name.
            if (backValue.equals("SIGNDATA")) {
               if ((resp.RefNum.length() > 0)
                     && (resp.Timestamp.length() > 0)) {
                  // signature file name
                  int num = Integer.valueOf(resp.RefNum);
                  // RefNum is parsed as an integer and zero-padded to four digits: Timestamp "T1"
                  // with RefNum "7" gives "T1_0007", while "12345" is not cut, giving "T1_12345";
                  // a non-numeric RefNum throws NumberFormatException.
                  resp.SigFileName = String.format("%s_%04d", resp.Timestamp, num);
               }
               resp.SignData = name;

            }
            // SIGNDATA falls through to here as well, so the signature also appears in ExtData.
            Element stmp = document.createElement(backValue);
            stmp.appendChild(document.createTextNode(name));
            root.appendChild(stmp);
         }
      }

      // Stays "" if serialization fails, which leads to an empty ExtData below.
      String itemValue = "";

      TransformerFactory tf = TransformerFactory.newInstance();
      try {
         Transformer transformer = tf.newTransformer();
         DOMSource source = new DOMSource(document);
         // No indentation and no XML declaration, so the output starts directly with the root tag
         // and the fixed-length cut below works.
         transformer.setOutputProperty(OutputKeys.INDENT, "no");
         transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");

         ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
         PrintWriter pw = new PrintWriter(new OutputStreamWriter(bout, "UTF-8"));
         StreamResult result = new StreamResult(pw);
         transformer.transform(source, result);
         itemValue = bout.toString("UTF-8");
      } catch (TransformerConfigurationException e) {
         // Each failure is only logged; unpack still returns 0 with ExtData empty.
         Log.exceptionLog(e);
      } catch (IllegalArgumentException e) {
         Log.exceptionLog(e);
      } catch (TransformerException e) {
         Log.exceptionLog(e);
      } catch (UnsupportedEncodingException e) {
         Log.exceptionLog(e);
      } catch (Exception ex) {
         Log.exceptionLog(ex);
      }

      // Need to remove the root tags, format
      // <ExtData> content </ExtData>
      if (itemValue.length() < 12) {
         // A root with no children serializes as "<ExtData/>", 10 characters, so it falls under
         // this threshold and yields "".
         resp.ExtData = "";
      } else {
         // "<ExtData>" is 9 characters and "</ExtData>" is 10, so "<ExtData><A>1</A></ExtData>"
         // yields "<A>1</A>".
         resp.ExtData = itemValue.substring(9, itemValue.length() - 10);
      }

      // 0 reports success even when parts of the XML step failed.
      return 0;
   }
   
   /**
    * Fills the AddlRspData members by position from a value split on the 0x1E record separator
    * (the [30] in the format comment above).
    */
   private void setAddlRspData(String itemValue, PaymentResponse resp)
   {
	   String sep = "\036";
	   if (itemValue.contains(sep)) {
		   // String.split drops trailing empty strings, so "A\036B\036\036" yields two parts and
		   // later members keep their earlier values.
		   String[] items = itemValue.split(sep);
		   // Parts beyond position 24 match no case and are ignored; fewer parts leave the
		   // remaining members untouched.
		   for(int i = 0; i < items.length; i++){
			   switch(i) {
	    		case 0:
	    			resp.AddlRspData.ACI = items[i];
	    			break;
	    		case 1:
	    			resp.AddlRspData.TransID =  items[i];
	    			break;
	    		case 2:
	    			resp.AddlRspData.CardLevelResult =  items[i];
	    			break;
	    		case 3:
	    			resp.AddlRspData.SourceReasonCode=  items[i];
	    			break;
	    		case 4:
	    			resp.AddlRspData.BankNetData=  items[i];
	    			break;
	    		case 5:
	    			resp.AddlRspData.POSEntryModeChg=  items[i];
	    			break;
	    		case 6:
	    			resp.AddlRspData.TranEditErrCode=  items[i];
	    			break;
	    		case 7:
	    			resp.AddlRspData.DiscProcCode=  items[i];
	    			break;
	    		case 8:
	    			resp.AddlRspData.DiscPOSEntry=  items[i];
	    			break;
	    		case 9:
	    			resp.AddlRspData.DiscRespCode=  items[i];
	    			break;
	    		case 10:
	    			resp.AddlRspData.POSData=  items[i];
	    			break;
	    		case 11:
	    			resp.AddlRspData.DiscTransQualifier=  items[i];
	    			break;
	    		case 12:
	    			resp.AddlRspData.DiscNRID=  items[i];
	    			break;
	    		case 13:
	    			resp.AddlRspData.TrnmsnDateTime=  items[i];
	    			break;
	    		case 14:
	    			resp.AddlRspData.OrigSTAN=  items[i];
	    			break;
	    		case 15:
	    			resp.AddlRspData.CVVErrorCode=  items[i];
	    			break;
	    		case 16:
	    			resp.AddlRspData.XCodeResp=  items[i];
	    			break;
	    		case 17:
	    			resp.AddlRspData.AthNtwkID=  items[i];
	    			break;
	    		case 18:
	    			resp.AddlRspData.TermEntryCapablt=  items[i];
	    			break;
	    		case 19:
	    			resp.AddlRspData.POSEntryMode=  items[i];
	    			break;
	    		case 20:
	    			resp.AddlRspData.ServCode=  items[i];
	    			break;
	    		case 21:
	    			resp.AddlRspData.SpendQInd=  items[i];
	    			break;
	    		case 22:
	    			resp.AddlRspData.WltID=  items[i];
	    			break;
	    		case 23:
	    			resp.AddlRspData.LocalDateTime=  items[i];
	    			break;
	    		case 24:
	    			resp.AddlRspData.EMVTags=  items[i];
	    			break;
			  }
		   }
	   }
	   else {		   
		   // Without any separator the whole value is treated as the first member, ACI.
		   resp.AddlRspData.ACI = itemValue;
	   }
   }
   /**
    * Writes the value to the response member chosen by the table's item id; ids not listed, such
    * as 17 to 63, are ignored without error.
    */
   private void setResponseValue(int itemName, String itemValue,
         PaymentResponse resp) {
      switch (itemName) {
      case 0: 
         resp.AuthCode = itemValue;
         break;

      case 1: {
         resp.ApprovedAmount = itemValue;
      }
      break;

      case 2:
         resp.AvsResponse = itemValue;
         break;
      case 3:
         resp.BogusAccountNum = itemValue;
         break;
      case 4:
         resp.CardType = itemValue;
         break;
      case 5:
         resp.CvResponse = itemValue;
         break;
      case 6:
         resp.HostCode = itemValue;
         break;
      case 7:
         resp.HostResponse = itemValue;
         break;
      case 8:
         resp.Message = itemValue;
         break;
      case 9:
         resp.RefNum = itemValue;
         break;
      case 10:
         resp.RawResponse = itemValue;
         break;
      case 11:
         resp.RemainingBalance = itemValue;
         break;
      case 12:
         resp.ExtraBalance = itemValue;
         break;
      case 13:
         resp.RequestedAmount = itemValue;
         break;
      case 14:
         resp.ResultCode = itemValue;
         break;
      case 15:
         resp.ResultTxt = itemValue;
         break;
      case 16:
         resp.Timestamp = itemValue;
         break;
      case 64:
         resp.VASResponseInfo.VASCode = itemValue;
         break;
      case 65://VASData
         // An empty VASData value leaves the existing array as it was instead of replacing it.
         if (PaxStringUtil.isEmpty(itemValue) == false) {
            String sep = "\036";
            String[] items = null;
            if (itemValue.contains(sep)) {
               // Multiple VAS data records are separated by 0x1E and become one array entry each.
               items = itemValue.split(sep);
            } else {
               items = new String[1];
               items[0] = itemValue;
            }
            resp.VASResponseInfo.VASData = items; //mapping array
         }
         break;
      case 66:
         resp.VASResponseInfo.NDEFData = itemValue;
         break;
      case 67:
         resp.TORResponseInfo.RecordType = itemValue;
         break;
      case 68:
         resp.TORResponseInfo.ReversalTimeStamp = itemValue;
         break;
      case 69:
         resp.TORResponseInfo.HostResponseCode = itemValue;
         break;
      case 70:
         resp.TORResponseInfo.HostResponseMessage = itemValue;
         break;
      case 71:
         resp.TORResponseInfo.HostReferenceNumber = itemValue;
         break;
      case 72:
         resp.TORResponseInfo.GatewayTransactionID = itemValue;
         break;
      case 73:
         resp.TORResponseInfo.OrigAmount = itemValue;
         break;
      case 74:
         resp.TORResponseInfo.MaskedPAN = itemValue;
         break;
      case 75:
         resp.TORResponseInfo.BatchNo = itemValue;
         break;
      case 76:
         resp.TORResponseInfo.ReversalAuthCode = itemValue;
         break;
      case 77:
         resp.TORResponseInfo.OrigTransType = itemValue;
         break;
      case 78:
         resp.TORResponseInfo.OrigTransDateTime = itemValue;
         break;
      case 79:
         resp.TORResponseInfo.OrigTransAuthCode = itemValue;
         break;
      }
   }

   /**
    * Returns "" for an id past the end of slItemNames instead of throwing.
    */
   private String getItemName(int itemName) {
      String name = "";
      if (itemName >= slItemNames.length) {
         return name;
      }
      name = slItemNames[itemName];
      // Trimming lets padded names in slItemNames become valid element names.
      name = name.trim();
      return name;
   }
}
