package com.obvenia.externalinterface;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends XML requests built from caller-supplied data and maps the reply elements into positional
 * String arrays or lists. Callers depend on the slot order, so inserting or reordering a field
 * shifts every later index.
 */
public class ExternalRequestProcessor
{
  private static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);

  /**
   * metodo retornara datos
   **/
  public String[] getAllItemDataFromCAS(String[] pRequestData) 
    throws Exception
  {
       // Returns 30 slots for one item. Slots 0-27 and 29 come from the DATA element of the reply,
       // and slot 28 is an internal flag. The flag is "true" when data was read and "false" when
       // no document came back or both lookups reported status "0". A missing child element makes
       // getChild return null, and the resulting NullPointerException propagates to the caller.
       String[]    lItemData  = new String[30];
       _logger.debug("before getting XML request");
       Document    lDocument  = this.getDocumentByStream(this.getAllItemRequestXMLStr(pRequestData));
       _logger.debug("after getting XML request");
       String      lStatus    = null;
       // A null document skips all parsing. The check below still sets the not-found flag.
       if(lDocument != null)
       {

           Element lRootElement   = lDocument.getRootElement();
           //Capturando nodo hijo RESPONSE
           Element lResponseElement  = lRootElement.getChild("RESPONSE");
           //Capturando nodo hijo STATUS
           Element lStatusElement    = lResponseElement.getChild("STATUS");
           //Texto de nodo STATUS
           lStatus         = lStatusElement.getText();

           // Only a trimmed STATUS of exactly "1" is treated as success. Leading or trailing
           // whitespace around it is tolerated.
           if(lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1"))
           {
               //Capturando nodo hijo DATA
               Element lDataElement      = lResponseElement.getChild("DATA");

      Element lItemIDElement        = lDataElement.getChild("ITEMID");

      lItemData[0]   = lItemIDElement.getTextTrim();

      Element lUPCElement            = lDataElement.getChild("UPC");

      lItemData[1]   = lUPCElement.getTextTrim();

      Element lNAMEElement            = lDataElement.getChild("NAME");

      lItemData[2]   = lNAMEElement.getTextTrim();

      Element lMEASUREElement            = lDataElement.getChild("UNITOFMEASURE");
      // Optional fields that come back empty are stored as the four-letter string "null", not as a
      // Java null. Fields read without this check (for example ITEMID, UPC, NAME, IMAGE,
      // REORDERQTY, POUNIT) pass an empty string through instead. Callers must handle both forms.
      if(lMEASUREElement.getTextTrim() != null && lMEASUREElement.getTextTrim().length() > 0)
        lItemData[3]   = lMEASUREElement.getTextTrim();
      else
        lItemData[3]   = "null";
      Element lCPRICEElement            = lDataElement.getChild("CPRICE");
      if(lCPRICEElement.getTextTrim() != null && lCPRICEElement.getTextTrim().length() > 0)
        lItemData[4]   = lCPRICEElement.getTextTrim();
      else
        lItemData[4]   = "null";
      Element lSPRICEElement            = lDataElement.getChild("SPRICE");
      if(lSPRICEElement.getTextTrim() != null && lSPRICEElement.getTextTrim().length() > 0)
        lItemData[5]   = lSPRICEElement.getTextTrim();
      else
        lItemData[5]   = "null";
      Element lDEPARTMENTElement            = lDataElement.getChild("DEPARTMENT");
      if(lDEPARTMENTElement.getTextTrim() != null && lDEPARTMENTElement.getTextTrim().length() > 0)
        lItemData[6]   = lDEPARTMENTElement.getTextTrim();
      else
        lItemData[6]   = "null";
      Element lCATEGORYElement            = lDataElement.getChild("CATEGORY");
      if(lCATEGORYElement.getTextTrim() != null && lCATEGORYElement.getTextTrim().length() > 0)
        lItemData[7]   = lCATEGORYElement.getTextTrim();
      else
        lItemData[7]   = "null";
      Element lSUBCATEGORYElement            = lDataElement.getChild("SUBCATEGORY");
      if(lSUBCATEGORYElement.getTextTrim() != null && lSUBCATEGORYElement.getTextTrim().length() > 0)
        lItemData[8]   = lSUBCATEGORYElement.getTextTrim();
      else
        lItemData[8]   = "null";
      Element lTAXElement            = lDataElement.getChild("TAX");
      if(lTAXElement.getTextTrim() != null && lTAXElement.getTextTrim().length() > 0)
        lItemData[9]   = lTAXElement.getTextTrim();
      else
        lItemData[9]   = "null";
      Element lDISCOUNTElement            = lDataElement.getChild("DISCOUNT");
      if(lDISCOUNTElement.getTextTrim() != null && lDISCOUNTElement.getTextTrim().length() > 0)
        lItemData[10]   = lDISCOUNTElement.getTextTrim();
      else
        lItemData[10]   = "null";
      Element lTYPEElement            = lDataElement.getChild("TYPE");
      if(lTYPEElement.getTextTrim() != null && lTYPEElement.getTextTrim().length() > 0)
        lItemData[11]   = lTYPEElement.getTextTrim();
      else
        lItemData[11]   = "null";
      Element lROYALTYLEVELElement            = lDataElement.getChild("ROYALTYLEVEL");
      if(lROYALTYLEVELElement.getTextTrim() != null && lROYALTYLEVELElement.getTextTrim().length() > 0)
        lItemData[12]   = lROYALTYLEVELElement.getTextTrim();
      else
        lItemData[12]   = "null";
      Element lQOHElement            = lDataElement.getChild("QOH");
      if(lQOHElement.getTextTrim() != null && lQOHElement.getTextTrim().length() > 0)
        lItemData[13]   = lQOHElement.getTextTrim();
      else
        lItemData[13]   = "null";
      Element lIMAGEElement            = lDataElement.getChild("IMAGE");

      lItemData[14]   = lIMAGEElement.getTextTrim();

      // This STATUS is the item's own child of DATA. It is separate from the RESPONSE-level STATUS
      // that chose this branch.
      Element lSTATUSElement            = lDataElement.getChild("STATUS");

      lItemData[15]   = lSTATUSElement.getTextTrim();

      Element lSUPPLIERNAMEElement            = lDataElement.getChild("SUPPLIERNAME");
      if(lSUPPLIERNAMEElement.getTextTrim() != null && lSUPPLIERNAMEElement.getTextTrim().length() > 0)
        lItemData[16]   = lSUPPLIERNAMEElement.getTextTrim();
      else
        lItemData[16]   = "null";
      Element lREORDERLEVELElement            = lDataElement.getChild("REORDERLEVEL");
      if(lREORDERLEVELElement.getTextTrim() != null && lREORDERLEVELElement.getTextTrim().length() > 0)
        lItemData[17]   = lREORDERLEVELElement.getTextTrim();
      else
        lItemData[17]   = "null";
      Element lREORDERQTYElement            = lDataElement.getChild("REORDERQTY");

      lItemData[18]   = lREORDERQTYElement.getTextTrim();

      Element lMINLEVELElement            = lDataElement.getChild("MINLEVEL");

      lItemData[19]   = lMINLEVELElement.getTextTrim();

      Element lMAXLEVELElement            = lDataElement.getChild("MAXLEVEL");

      lItemData[20]   = lMAXLEVELElement.getTextTrim();

      Element lSIZEElement            = lDataElement.getChild("SIZE");
      if(lSIZEElement.getTextTrim() != null && lSIZEElement.getTextTrim().length() > 0)
        lItemData[21]   = lSIZEElement.getTextTrim();
      else
        lItemData[21]   = "null";
      Element lSTYLEElement            = lDataElement.getChild("STYLE");
      if(lSTYLEElement.getTextTrim() != null && lSTYLEElement.getTextTrim().length() > 0)
        lItemData[22]   = lSTYLEElement.getTextTrim();
      else
        lItemData[22]   = "null";

      Element lCOLORElement            = lDataElement.getChild("COLOR");
      if(lCOLORElement.getTextTrim() != null && lCOLORElement.getTextTrim().length() > 0)
        lItemData[23]   = lCOLORElement.getTextTrim();
      else
        lItemData[23]   = "null";
      Element lTAXINCElement            = lDataElement.getChild("TAXINC");

      lItemData[24]   = lTAXINCElement.getTextTrim();

      Element lPRICEBOOKElement            = lDataElement.getChild("PRICEBOOK");

      lItemData[25]   = lPRICEBOOKElement.getTextTrim();

      Element lMSTSKUElement            = lDataElement.getChild("MSTSKU");

      lItemData[26]   = lMSTSKUElement.getTextTrim();

      Element lPOUNITElement            = lDataElement.getChild("POUNIT");

      lItemData[27]   = lPOUNITElement.getTextTrim();

      // lItemData[28] is an internal flag, not from xml
      lItemData[28]   = "true";

      Element lSERIALIZATIONLEVELElement            = lDataElement.getChild("SERIALIZATIONLEVEL");
      if(lSERIALIZATIONLEVELElement.getTextTrim() != null && lSERIALIZATIONLEVELElement.getTextTrim().length() > 0)
        lItemData[29]   = lSERIALIZATIONLEVELElement.getTextTrim();
      else
        lItemData[29]   = "null";
      // getValue concatenates the text of all descendants and does not trim it. Nested lookup rows
      // therefore arrive as one string, unlike the trimmed single fields above.
      String departmentData = lDataElement.getChild("DEPARTMENTDATA").getValue();
      String categoryData = lDataElement.getChild("CATEGORYDATA").getValue();
      String subCategoryData = lDataElement.getChild("SUBCATEGORYDATA").getValue();

      String colorData = lDataElement.getChild("COLORDATA").getValue();
      String sizeData = lDataElement.getChild("SIZEDATA").getValue();
      String seasonData = lDataElement.getChild("SEASONDATA").getValue();
      String brandData = lDataElement.getChild("BRANDDATA").getValue();
      String measurementData = lDataElement.getChild("MEASUREMENTSUNITSDATA").getValue();
      String discountData = lDataElement.getChild("DISCOUNTDATA").getValue();
      String itemTypeData = lDataElement.getChild("ITEMTYPEDATA").getValue();
      String pricebookData = lDataElement.getChild("PRICEBOOKDATA").getValue();
      String royaltyData = lDataElement.getChild("ROYALTYDATA").getValue();
      String taxtypesData = lDataElement.getChild("TAXTYPESDATA").getValue();
      String styleData = lDataElement.getChild("STYLEDATA").getValue();
      String vendorData = lDataElement.getChild("VENDORDATA").getValue();

      ItemTableHandler itemTableHandler = new ItemTableHandler();
      // Lookup tables (department, category, vendor and so on) are written on every successful
      // item fetch, before the item array is returned. This happens only on the status "1" path.
      itemTableHandler.insertAttributesData(departmentData,categoryData,subCategoryData,colorData,sizeData,seasonData,
              brandData,measurementData,discountData,itemTypeData,pricebookData,royaltyData,taxtypesData,styleData,vendorData);

           }
           else if(lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("0"))
           {
               // A status of "0" on the plain lookup triggers a second request through
               // getAllItemVCRequestXMLStr with the same request data. Its reply is parsed by
               // getAllVCItemDataFromCAS.
               Document    lDocumentVC  = this.getDocumentByStream(this.getAllItemVCRequestXMLStr(pRequestData));
               lItemData                = this.getAllVCItemDataFromCAS(lDocumentVC);
               // The fallback array replaces the local one entirely, so its own slot 28 decides
               // the outcome. A "false" there keeps the status at "0" so the block below marks the
               // item as not found. Anything else, including null, counts as found.
               if("false".equalsIgnoreCase(lItemData[28]))
                   lStatus = "0";
           else
             lStatus = "1";
           }
           // This is reached with "0" only when the first reply said "0" and the fallback's slot
           // 28 was "false". Slots 0 and 28 then both read "false", which callers can test. Any
           // STATUS other than "0" or "1" skips every branch and returns the array with all 30
           // slots null, slot 28 included.
           if(lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("0"))
           {
               lItemData[0]  = "false";
        lItemData[28] = "false";
           }
       }
       // With no reply document only slot 28 is set. Every other slot stays null, so slot 0 is
       // null here rather than "false".
       if(lDocument == null)
           lItemData[28] = "false";
       return lItemData;
  }

  /**
   * metodo retornara datos
   **/
  public String[] getAllTransFromCAS(String[] pRequestData) 
    throws Exception
  {
       String[]    lItemData  = new String[30];
       _logger.debug("before getting XML request");
       Document    lDocument  = this.getDocumentByStream(this.getAllTransRequestXMLStr(pRequestData));
       _logger.debug("after getting XML request");
    return null;
  }

  /**
   * Metodo retornara datos
   **/
  public ArrayList getAllTransactionDataFromCAS(String[] pRequestData)
    throws Exception
  {
       // Parses both the transaction headers and the item-detail lines of the reply. Only the
       // item-detail arrays are returned: 13 slots each, with slots 0-11 filled and slot 12 null.
       List postransactionItemList = new ArrayList();
       SAXBuilder    lBuilder  = new SAXBuilder();
       try
       {
       Document    lDocument  =(Document) this.getDocumentByStream(this.getAllTransRequestXMLStr(pRequestData));
       if(lDocument != null) 
       {
           Element lRootElement   = lDocument.getRootElement();
           //Capturando nodo hijo RESPONSE
           Element lResponseElement  = lRootElement.getChild("RESPONSE");

           //Capturando nodo hijo POSTRANSACTIONS
           Element lStatusElement    = lResponseElement.getChild("POSTRANSACTIONS");

     List postransactionList = new ArrayList();

            //Capturando nodo hijo LI of POSTRANSACTION
           List lLIElemList    = lStatusElement.getChildren("LI");

           // Capturando elemento LI
           Element lTempElement    = null;
           
           // An empty or absent LI list leaves the header list empty. The item-detail section is
           // still read.
           if(lLIElemList != null && !lLIElemList.isEmpty())
           {
                for(int j=0 ; j < lLIElemList.size() ; j++)
              {
                   lTempElement    = (Element)lLIElemList.get(j);
             
             // Slot 20 is never written and stays null.
             String[] lDataArr = new String[21];

             Element lTRANSACTIONNUMBERElement       = lTempElement.getChild("TRANSACTIONNUMBER");
             lDataArr[0]     = lTRANSACTIONNUMBERElement.getTextTrim();

             Element lTAXEXEMPTElement        = lTempElement.getChild("TAXEXEMPT");
             lDataArr[1]     = lTAXEXEMPTElement.getTextTrim();

             Element lDISCOUNTAMOUNTElement         = lTempElement.getChild("DISCOUNTAMOUNT");
             lDataArr[2]     = lDISCOUNTAMOUNTElement.getTextTrim();

             Element lTRANSACTIONIDElement      = lTempElement.getChild("TRANSACTIONID");
             lDataArr[3]     = lTRANSACTIONIDElement.getTextTrim();

             // The element name is read as TANSACTIONTYPE, and the reply must use that exact
             // spelling for the value to be found.
             Element lTANSACTIONTYPEElement     = lTempElement.getChild("TANSACTIONTYPE");
             lDataArr[4]     = lTANSACTIONTYPEElement.getTextTrim();

             Element lDATEElement       = lTempElement.getChild("DATE");
             lDataArr[5]     = lDATEElement.getTextTrim();

             Element lREMARKSElement      = lTempElement.getChild("REMARKS");
             lDataArr[6]        = lREMARKSElement.getTextTrim();

             Element lCUSTOMERIDElement      = lTempElement.getChild("CUSTOMERID");
             lDataArr[7]        = lCUSTOMERIDElement.getTextTrim();

             Element lEMPLOYEEIDElement      = lTempElement.getChild("EMPLOYEEID");
             lDataArr[8]        = lEMPLOYEEIDElement.getTextTrim();

             Element lPAYMODEIDElement      = lTempElement.getChild("PAYMODEID");
             lDataArr[9]        = lPAYMODEIDElement.getTextTrim();

             Element lTAXIDElement      = lTempElement.getChild("TAXID");
             lDataArr[10]       = lTAXIDElement.getTextTrim();

             Element lTOTALTAXElement      = lTempElement.getChild("TOTALTAX");
             lDataArr[11]       = lTOTALTAXElement.getTextTrim();

             Element lTOTALDISCOUNTElement      = lTempElement.getChild("TOTALDISCOUNT");
             lDataArr[12]       = lTOTALDISCOUNTElement.getTextTrim();

             Element lTOTALAMOUNTElement      = lTempElement.getChild("TOTALAMOUNT");
             lDataArr[13]       = lTOTALAMOUNTElement.getTextTrim();

             Element lAMOUNTPAIDElement      = lTempElement.getChild("AMOUNTPAID");
             lDataArr[14]       = lAMOUNTPAIDElement.getTextTrim();

             Element lREFDOCUMENTNOElement      = lTempElement.getChild("REFDOCUMENTNO");
             lDataArr[15]       = lREFDOCUMENTNOElement.getTextTrim();
       
       // REFDOCUMENTNO is read a second time, so slots 15 and 16 always hold the same value.
       lREFDOCUMENTNOElement    = lTempElement.getChild("REFDOCUMENTNO");
       lDataArr[16]     = lREFDOCUMENTNOElement.getTextTrim();

       Element lROYALTYElement      = lTempElement.getChild("ROYALTY");
       lDataArr[17]       = lROYALTYElement.getTextTrim();
       Element lDISCREASONIDElement      = lTempElement.getChild("DISCREASONID");
       lDataArr[18]       = lDISCREASONIDElement.getTextTrim();
       Element lCOMMISSIONElement      = lTempElement.getChild("COMMISSION");
       lDataArr[19]       = lCOMMISSIONElement.getTextTrim();

       postransactionList.add(lDataArr);
           }
           }
           //Capturando nodo hijo POSTRANSACTIONITEMDETAILS
           Element lStatusElementPOSDTL    = lResponseElement.getChild("POSTRANSACTIONITEMDETAILS");

            //Capturando nodo hijo LI of POSTRANSACTIONITEMDETAILS
           List lLIElemList1    = lStatusElementPOSDTL.getChildren("LI");

           if(lLIElemList1 != null && !lLIElemList1.isEmpty())
           {
                for(int j=0 ; j < lLIElemList1.size() ; j++)
              {
                   lTempElement    = (Element)lLIElemList1.get(j);
             
                   // The array has 13 slots but only 0-11 are filled.
                   String[] lDataArr = new String[13];
       
        Element lTRANSACTIONNOElement       = lTempElement.getChild("TRANSACTIONNO");
        lDataArr[0]     = lTRANSACTIONNOElement.getTextTrim();
        Element lITEMSERIALIZEDLEVELElement       = lTempElement.getChild("ITEMSERIALIZEDLEVEL");
        lDataArr[1]     = lITEMSERIALIZEDLEVELElement.getTextTrim();
        Element lITEMIDElement       = lTempElement.getChild("ITEMID");
        lDataArr[2]     = lITEMIDElement.getTextTrim();
        Element lQUANTITYElement       = lTempElement.getChild("QUANTITY");
        lDataArr[3]     = lQUANTITYElement.getTextTrim();
        Element lRATEElement       = lTempElement.getChild("RATE");
        lDataArr[4]     = lRATEElement.getTextTrim();
        Element lDISCOUNTIDElement       = lTempElement.getChild("DISCOUNTID");
        lDataArr[5]     = lDISCOUNTIDElement.getTextTrim();
        Element lTAXIDElement       = lTempElement.getChild("TAXID");
        lDataArr[6]     = lTAXIDElement.getTextTrim();
        Element lREMARKSElement       = lTempElement.getChild("REMARKS");
        lDataArr[7]     = lREMARKSElement.getTextTrim();
        Element lDISCOUNTElement       = lTempElement.getChild("DISCOUNT");
        lDataArr[8]     = lDISCOUNTElement.getTextTrim();
        Element lTAXElement       = lTempElement.getChild("TAX");
        lDataArr[9]     = lTAXElement.getTextTrim();
        Element lCOUPONIDElement       = lTempElement.getChild("COUPONID");
        lDataArr[10]     = lCOUPONIDElement.getTextTrim();
        Element lCOUPONAMOUNTElement       = lTempElement.getChild("COUPONAMOUNT");
        lDataArr[11]     = lCOUPONAMOUNTElement.getTextTrim();
       postransactionItemList.add(lDataArr);
           }
           }
          }
      }
      catch(Exception e) {
        // Any parsing failure is logged and swallowed. Rows collected before the failure are still
        // returned, so the list may be partial. A null document or a missing section gives an
        // empty list.
        _logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD"+e);
      }
      return (ArrayList)postransactionItemList;
  }
  /**
   * metodo retornara datos
   **/
  public ArrayList getAllTransactionFromCAS(String[] pRequestData) 
    throws Exception
  {
       // Parses both sections of the reply but returns only the header arrays: 21 slots each, with
       // slots 0-19 filled and slot 20 null.
       List postransactionItemList = new ArrayList();
       List postransactionList = new ArrayList();
       SAXBuilder    lBuilder  = new SAXBuilder();
       try
       {
       Document    lDocument  =(Document) this.getDocumentByStream(this.getAllTransRequestXMLStr(pRequestData));
       if(lDocument != null) 
       {
           Element lRootElement   = lDocument.getRootElement();
           //Capturando nodo hijo RESPONSE
           Element lResponseElement  = lRootElement.getChild("RESPONSE");

           //Capturando nodo hijo POSTRANSACTIONS
           Element lStatusElement    = lResponseElement.getChild("POSTRANSACTIONS");

            //Capturando nodo hijo LI of POSTRANSACTION
           List lLIElemList    = lStatusElement.getChildren("LI");

           // Capturando elemento LI
           Element lTempElement    = null;
           
           if(lLIElemList != null && !lLIElemList.isEmpty())
           {

                for(int j=0 ; j < lLIElemList.size() ; j++)
              {
                   lTempElement    = (Element)lLIElemList.get(j);
             
                     String[] lDataArr = new String[21];

           Element lTRANSACTIONNUMBERElement       = lTempElement.getChild("TRANSACTIONNUMBER");
           lDataArr[0]     = lTRANSACTIONNUMBERElement.getTextTrim();

           Element lTAXEXEMPTElement        = lTempElement.getChild("TAXEXEMPT");
           lDataArr[1]     = lTAXEXEMPTElement.getTextTrim();

           Element lDISCOUNTAMOUNTElement         = lTempElement.getChild("DISCOUNTAMOUNT");
           lDataArr[2]     = lDISCOUNTAMOUNTElement.getTextTrim();

           Element lTRANSACTIONIDElement      = lTempElement.getChild("TRANSACTIONID");
           lDataArr[3]     = lTRANSACTIONIDElement.getTextTrim();

           Element lTANSACTIONTYPEElement     = lTempElement.getChild("TANSACTIONTYPE");
           lDataArr[4]     = lTANSACTIONTYPEElement.getTextTrim();

           Element lDATEElement       = lTempElement.getChild("DATE");
           lDataArr[5]     = lDATEElement.getTextTrim();

           Element lREMARKSElement      = lTempElement.getChild("REMARKS");
           lDataArr[6]        = lREMARKSElement.getTextTrim();

           Element lCUSTOMERIDElement      = lTempElement.getChild("CUSTOMERID");
           lDataArr[7]        = lCUSTOMERIDElement.getTextTrim();

           Element lEMPLOYEEIDElement      = lTempElement.getChild("EMPLOYEEID");
           lDataArr[8]        = lEMPLOYEEIDElement.getTextTrim();

           Element lPAYMODEIDElement      = lTempElement.getChild("PAYMODEID");
           lDataArr[9]        = lPAYMODEIDElement.getTextTrim();

           Element lTAXIDElement      = lTempElement.getChild("TAXID");
           lDataArr[10]       = lTAXIDElement.getTextTrim();

           Element lTOTALTAXElement      = lTempElement.getChild("TOTALTAX");
           lDataArr[11]       = lTOTALTAXElement.getTextTrim();

           Element lTOTALDISCOUNTElement      = lTempElement.getChild("TOTALDISCOUNT");
           lDataArr[12]       = lTOTALDISCOUNTElement.getTextTrim();

           Element lTOTALAMOUNTElement      = lTempElement.getChild("TOTALAMOUNT");
           lDataArr[13]       = lTOTALAMOUNTElement.getTextTrim();

           Element lAMOUNTPAIDElement      = lTempElement.getChild("AMOUNTPAID");
           lDataArr[14]       = lAMOUNTPAIDElement.getTextTrim();

           Element lREFDOCUMENTNOElement      = lTempElement.getChild("REFDOCUMENTNO");
           lDataArr[15]       = lREFDOCUMENTNOElement.getTextTrim();
       
       // As above, slots 15 and 16 both carry REFDOCUMENTNO.
       lREFDOCUMENTNOElement    = lTempElement.getChild("REFDOCUMENTNO");
       lDataArr[16]     = lREFDOCUMENTNOElement.getTextTrim();
       Element lROYALTYElement      = lTempElement.getChild("ROYALTY");
       lDataArr[17]       = lROYALTYElement.getTextTrim();
       Element lDISCREASONIDElement      = lTempElement.getChild("DISCREASONID");
       lDataArr[18]       = lDISCREASONIDElement.getTextTrim();
       Element lCOMMISSIONElement      = lTempElement.getChild("COMMISSION");
       lDataArr[19]       = lCOMMISSIONElement.getTextTrim();
       postransactionList.add(lDataArr);
           }
           }
                      //Capturando nodo hijo POSTRANSACTIONITEMDETAILS
           Element lStatusElementPOSDTL    = lResponseElement.getChild("POSTRANSACTIONITEMDETAILS");

            //Capturando nodo hijo LI of POSTRANSACTIONITEMDETAILS
           List lLIElemList1    = lStatusElementPOSDTL.getChildren("LI");

           if(lLIElemList1 != null && !lLIElemList1.isEmpty())
           {
                for(int j=0 ; j < lLIElemList1.size() ; j++)
              {
                   lTempElement    = (Element)lLIElemList1.get(j);
             
                   // Slot 12 stays null. Slot 2 holds ITEMID and slot 0 the TRANSACTIONNO that
                   // links the line to its header.
                   String[] lDataArr = new String[13];

        Element lTRANSACTIONNOElement       = lTempElement.getChild("TRANSACTIONNO");
        lDataArr[0]     = lTRANSACTIONNOElement.getTextTrim();
        Element lITEMSERIALIZEDLEVELElement       = lTempElement.getChild("ITEMSERIALIZEDLEVEL");
        lDataArr[1]     = lITEMSERIALIZEDLEVELElement.getTextTrim();
        Element lITEMIDElement       = lTempElement.getChild("ITEMID");
        lDataArr[2]     = lITEMIDElement.getTextTrim();
        Element lQUANTITYElement       = lTempElement.getChild("QUANTITY");
        lDataArr[3]     = lQUANTITYElement.getTextTrim();
        Element lRATEElement       = lTempElement.getChild("RATE");
        lDataArr[4]     = lRATEElement.getTextTrim();
        Element lDISCOUNTIDElement       = lTempElement.getChild("DISCOUNTID");
        lDataArr[5]     = lDISCOUNTIDElement.getTextTrim();
        Element lTAXIDElement       = lTempElement.getChild("TAXID");
        lDataArr[6]     = lTAXIDElement.getTextTrim();
        Element lREMARKSElement       = lTempElement.getChild("REMARKS");
        lDataArr[7]     = lREMARKSElement.getTextTrim();
        Element lDISCOUNTElement       = lTempElement.getChild("DISCOUNT");
        lDataArr[8]     = lDISCOUNTElement.getTextTrim();
        Element lTAXElement       = lTempElement.getChild("TAX");
        lDataArr[9]     = lTAXElement.getTextTrim();
        Element lCOUPONIDElement       = lTempElement.getChild("COUPONID");
        lDataArr[10]     = lCOUPONIDElement.getTextTrim();
        Element lCOUPONAMOUNTElement       = lTempElement.getChild("COUPONAMOUNT");
        lDataArr[11]     = lCOUPONAMOUNTElement.getTextTrim();
        postransactionItemList .add(lDataArr);
           }
           }
      }
      }
      catch(Exception e) {
        _logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD"+e);
      }
      return (ArrayList)postransactionList;
  }

  /**
   * metodo retornara datos
   **/
  public ArrayList getCustomerPriceBookIdFromCAS(String[] pRequestData) 
    throws Exception
  {

      // Price book ids read from the response
      ArrayList    transList  = new ArrayList();
      // Returns one price book id per ROW element for the customer. The list is empty when the
      // document is null, STATUS is not "1", or parsing fails.
      int i = 0;
      try
      {
      Document      lDocument  = this.getDocumentByStream(this.getCustomerPriceBookIdRequestXMLStr(pRequestData));
      String        lStatus    = null;
      if(lDocument != null)
      {

          Element lRootElement    = lDocument.getRootElement();
          //Capturando nodo hijo RESPONSE
          Element lResponseElement  = lRootElement.getChild("RESPONSE");
          //Capturando nodo hijo STATUS
          Element lStatusElement      = lResponseElement.getChild("STATUS");
          //Texto de nodo STATUS
          lStatus         = lStatusElement.getText();

          if(lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1"))
          {
              String priceBookId =null;

              //Capturando nodo hijo DATA
              Element lDataElement      = lResponseElement.getChild("DATA");
              // ROWCOUNT is the number of records
              Element  lrowcount  = lDataElement.getChild("ROWCOUNT");

              // A non-numeric ROWCOUNT throws NumberFormatException, which the catch below logs.
              // An empty list is returned in that case.
              i=Integer.parseInt(lrowcount.getTextTrim());

              // Rows are named ROW1, ROW2 and so on, and j stops one short of ROWCOUNT. With
              // ROWCOUNT 4, ROW1 to ROW3 are read and three ids are returned. A ROWCOUNT of 0 or 1
              // yields an empty list.
              for(int j = 1; j < i; j++)
            {
              String[] lItemData      = new String[15];
        Element lrowElement    = lDataElement.getChild("ROW"+j);
    
        // an empty PRICE_BOOK_ID keeps the previous row's id
        Element priceBookIdElement     = lrowElement.getChild("PRICE_BOOK_ID");
        // If the very first row's PRICE_BOOK_ID is empty, a null is added, since priceBookId
        // starts as null. A later empty row repeats the last non-empty id, so the list length
        // always equals the number of rows read.
        if(priceBookIdElement.getTextTrim() != null && priceBookIdElement.getTextTrim().length() > 0)
          priceBookId = priceBookIdElement.getTextTrim();

        transList.add(priceBookId);
      }
           }
      }
      }
      catch(Exception e) {
        _logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD"+e);
      }
      return transList;
  }
}
