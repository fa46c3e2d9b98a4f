package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Customer entry screen. Every container uses absolute positioning on a fixed 1024x768 panel, so
 * moving any control means editing its setBounds numbers by hand. The form the user sees is the
 * two tabs added near the end of initComponents, General and Groups.
 */
public class JFrameCustomer  extends  JFrameParent {

    /**
     * While true, initComponents gives the Clear button its bounds. Under a null layout a
     * component that never gets bounds keeps size 0x0, so setting this false before initComponents
     * runs leaves Clear added to the panel but invisible.
     */
    boolean mCheck=true;
    private javax.swing.JButton jButtonSupport;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JButton jButtonClear;
    private javax.swing.JButton jButtonBack;
    private javax.swing.JButton jButtonLogo;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonSearch;  
    private javax.swing.JButton jButtonShowTransaction;
    private javax.swing.JButton jButtonCustomerSearch1;
    private javax.swing.JButton jButtonCustomerSearch2;
    private javax.swing.JButton jButtonmMoveForward;
    private javax.swing.JButton jButtonMoveBackward;
    private javax.swing.JLabel jLabel1;
    
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLindCustId1Label;
    private javax.swing.JLabel jLindCustId2Label;
    private javax.swing.JLabel jCusttypeLabel;
    private javax.swing.JLabel jLabelSale;
    private javax.swing.JLabel jCustGruopLabel;
    private javax.swing.JLabel jLabelCustomerNumber;
    private javax.swing.JLabel jLabelDLNum;
    private javax.swing.JLabel jLabelMode;
    private javax.swing.JLabel jLabelCustomerType;
    private javax.swing.JLabel jLabelMobileNo;
    private javax.swing.JLabel jLabelBirthDate;
    private javax.swing.JLabel jLabelAnverdate;
    private javax.swing.JLabel jLabelSpousename;
    private javax.swing.JLabel jLabelSpouseBdate;
    private javax.swing.JLabel jDateFormatLabel1;
    private javax.swing.JLabel jDateFormatLabe2;
    private javax.swing.JLabel jDateFormatLabel3;
    private javax.swing.JLabel jLabelSelectedGroup;
    private javax.swing.JLabel jLabelDeSelectedGroup;
    private javax.swing.JLabel jCustStaticLabel;
    private javax.swing.JLabel jLabelGoGreen;
    private javax.swing.JLabel jLabelFrequencyLavel;
    private javax.swing.JLabel jLabelGorssMargin;

    private javax.swing.JPanel jPanelCustomer;
    private javax.swing.JLabel jLabelComment; 
    private javax.swing.JTextField jTextCustomerNumber;
    private javax.swing.JTextField jTextDLNumber;
    private javax.swing.JTextField jTextFieldFirstName;
    private javax.swing.JTextField jTextLastName;
    private javax.swing.JTextField jTextAddress;    
    private javax.swing.JTextField jTextCountry;
    private javax.swing.JTextField jTextEmail;
    private javax.swing.JTextField jTextPhone;    
    private javax.swing.JTextField jTextState;
    private javax.swing.JTextField jTextCity;
    private javax.swing.JTextField jTextZipCode;
    private javax.swing.JTextField jTextLinkCustid1;
    private javax.swing.JTextField jTextLinkCustid2;
    private javax.swing.JTextField jTextMobileNo;
    private javax.swing.JTextField jTextBirthDate;
    private javax.swing.JTextField jTextAnverDate;
    private javax.swing.JTextField jTextSpouseName;
    private javax.swing.JTextField jTextSpousedate;   
    private javax.swing.JList jTextCustGroup;
    private javax.swing.JList jTextStaticSelectedGroup;
    private javax.swing.JList jTextFrequencyLavelGroup;
    private javax.swing.JList jTextAllFrequencyLavelGroup;
    private javax.swing.JList jListTransactionFrequencyLavelGroup;
    private javax.swing.JList jListGrossMarginFrequencyLavelGroup;    
    private javax.swing.JCheckBox jAutoGenCheckBox;
    private javax.swing.JCheckBox jGoGreenCheckBox;
    private javax.swing.JCheckBox jCustomerType;


    private JTabbedPane tabbedPane = new JTabbedPane();
    private JScrollPane jScrollPane;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPaneAllFreLavel;
    private DefaultListModel jListModel;
    private DefaultListModel jListModelSelectesStGrp;
    private JTextArea jTextAreaComment;
    private JPanel jGeneralPanel ;
    private JPanel jGroupPanel ;
    private JTextField jTextDrivingLicense;
    private JTextField jTextDateOfBirth;
    private JLabel jLabelDrivingLicense;
    private JLabel jLabelDateOfBirth;
    private JCheckBox jChcCheckBoxLoyalty;
    private JTextField jTextLoyaltyEarned;

    /**
     * Builds and places every component. It must run before the screen is shown, because every
     * field here starts out null. The General tab uses a two-column grid. Labels sit at x=5 and
     * x=350, fields at x=170 and x=498, and rows step about 30px from y=20 to y=320. The
     * right-hand fields end at 498+165=663, which matches the 663px width of the tabbed pane.
     */
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        jScrollPane = new javax.swing.JScrollPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        jScrollPaneAllFreLavel = new javax.swing.JScrollPane();
        jPanelCustomer = new javax.swing.JPanel();
        jGeneralPanel = new javax.swing.JPanel();
        // The tab panels are non-opaque so whatever is painted behind the tabbed pane shows
        // through. The check boxes below turn off content-area fill for the same reason.
        jGeneralPanel.setOpaque(false);
        jGeneralPanel.setForeground(Color.WHITE);
        jGroupPanel = new javax.swing.JPanel();
        jGroupPanel.setOpaque(false);
        jGroupPanel.setForeground(Color.WHITE);
        JPanel jContactPanel = new javax.swing.JPanel();
        JPanel jPersonalPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabelComment = new javax.swing.JLabel();
        jLabelCustomerNumber = new javax.swing.JLabel();
        jLabelDLNum = new javax.swing.JLabel();
        jLabelCustomerType = new javax.swing.JLabel();
        jLabelMobileNo = new javax.swing.JLabel();
        jTextCustomerNumber = new javax.swing.JTextField();
        jTextDLNumber = new javax.swing.JTextField();
        jAutoGenCheckBox = new javax.swing.JCheckBox();
        jGoGreenCheckBox = new javax.swing.JCheckBox();
        jCustomerType = new javax.swing.JCheckBox();
        jTextFieldFirstName = new javax.swing.JTextField();
        jTextLastName = new javax.swing.JTextField();
        jTextAreaComment = new javax.swing.JTextArea();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jTextCity = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jTextState = new javax.swing.JTextField();
        jTextZipCode = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jTextCountry = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jTextPhone = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jTextEmail = new javax.swing.JTextField();
        jTextLinkCustid1 = new javax.swing.JTextField();
        jTextLinkCustid2 = new javax.swing.JTextField();
        jTextMobileNo = new javax.swing.JTextField();
        jTextBirthDate = new javax.swing.JTextField();
        jDateFormatLabel1 = new javax.swing.JLabel();
        jDateFormatLabe2 = new javax.swing.JLabel();
        jCustStaticLabel = new javax.swing.JLabel();
        jDateFormatLabe2 = new javax.swing.JLabel();
        jLabelDeSelectedGroup = new javax.swing.JLabel();
        jLabelSelectedGroup = new javax.swing.JLabel();
        jLabelGoGreen = new javax.swing.JLabel();
        jLabelFrequencyLavel = new javax.swing.JLabel();
        jDateFormatLabel3 = new javax.swing.JLabel();
        jLabelGorssMargin = new javax.swing.JLabel();
        jTextAnverDate = new javax.swing.JTextField();
        jTextSpouseName = new javax.swing.JTextField();
        jTextSpousedate = new javax.swing.JTextField();
        // Both static-group lists start with the loadStaticGroupStr() data, but later setModel
        // calls replace that data. What they finally show is jListModel and
        // jListModelSelectesStGrp.
        jTextCustGroup = new javax.swing.JList<String>(loadStaticGroupStr());
        jTextStaticSelectedGroup = new javax.swing.JList<String>(loadStaticGroupStr());
        jTextFrequencyLavelGroup = new javax.swing.JList();        
        jTextAllFrequencyLavelGroup = new javax.swing.JList<String>(loadFreqCombo());
        jListTransactionFrequencyLavelGroup = new javax.swing.JList<String>(loadFreqCombo());
        jListGrossMarginFrequencyLavelGroup = new javax.swing.JList<String>(loadFreqCombo());  
        jLabel1 = new javax.swing.JLabel();
        jLabelMode = new javax.swing.JLabel();
        jButtonClear = new javax.swing.JButton();
        jButtonBack = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jButtonCustomerSearch1 = new javax.swing.JButton();
        jButtonCustomerSearch2 = new javax.swing.JButton();
        jButtonSearch = new javax.swing.JButton();
        jButtonShowTransaction = new javax.swing.JButton();
        jButtonmMoveForward = new javax.swing.JButton();
        jButtonMoveBackward = new javax.swing.JButton();
        jTextAddress = new javax.swing.JTextField();
        jButtonLogo = new JButton();
        jButtonSupport = new javax.swing.JButton();
        jLindCustId1Label = new javax.swing.JLabel();
        jLindCustId2Label = new javax.swing.JLabel();
        jCusttypeLabel = new javax.swing.JLabel();
        jLabelSale = new javax.swing.JLabel();
        jCustGruopLabel = new javax.swing.JLabel();
        jLabelBirthDate = new javax.swing.JLabel();
        jLabelAnverdate = new javax.swing.JLabel();
        jLabelSpousename = new javax.swing.JLabel();
        jLabelSpouseBdate = new javax.swing.JLabel();


        jTextDrivingLicense=new JTextField();
        jTextDateOfBirth=new JTextField();
        jLabelDrivingLicense=new JLabel();
        jLabelDateOfBirth=new JLabel();
        jChcCheckBoxLoyalty=new JCheckBox();
        jTextLoyaltyEarned=new JTextField();
        // Font style ints in this method follow java.awt.Font: 0 is PLAIN and 1 is BOLD.
        jTextLoyaltyEarned.setFont(new Font("Arial", 0, 15));
        // The loyalty-earned box starts hidden and read-only. It appears only if some other code
        // calls setVisible(true). It sits at x 620..660, just inside the 663px tab width.
        jTextLoyaltyEarned.setVisible(false);
        jTextLoyaltyEarned.setEditable(false);
        jTextLoyaltyEarned.setBounds(620, 20, 40, 25);
        jGeneralPanel.add(jTextLoyaltyEarned);
        // 0 is SwingConstants.CENTER, so the loyalty figure is centred in its box.
        jTextLoyaltyEarned.setHorizontalAlignment(0);
        jPanelCustomer = new javax.swing.JPanel();
        // A null layout means pack() and resizing do not move children. Every component placed
        // below needs explicit bounds to be seen.
        getContentPane().setLayout(null);

        // The title-bar close control has no effect. Any closing has to be done by code in this
        // class's handlers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Add Customer");
        setResizable(false);
        // Keys pressed while the frame itself has focus go to formKeyPressed. Keys typed into a
        // text field go to that field's own listener instead.
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jPanelCustomer.setLayout(null);

        jGeneralPanel.setLayout(null);
        jContactPanel.setLayout(null);
        jPersonalPanel.setLayout(null);
        jGroupPanel.setLayout(null);

        jPanelCustomer.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // The null check comes before equalsIgnoreCase so an unset mode does not throw. The match
        // ignores case, so "Training" and "TRAINING" both show the banner. In any other mode the
        // label is never added.
        if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
            jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanelCustomer.add(jLabelMode);
            jLabelMode.setBounds(900, 132, 200, 45);
        }    

        jLabelCustomerNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelCustomerNumber.setText("CUSTOMER NUMBER:");
        jGeneralPanel.add(jLabelCustomerNumber);
        jLabelCustomerNumber.setBounds(5, 20, 210, 19);

        jTextCustomerNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jGeneralPanel.add(jTextCustomerNumber);
        jTextCustomerNumber.setBorder(new RoundedCornerBorder());
        // Mouse clicks, not focus changes, trigger the per-field handlers. Tabbing into a field
        // does not call them.
        jTextCustomerNumber.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextCustomerNumberClicked(evt);
            }
        });
        jTextCustomerNumber.setBounds(170, 20, 170, 22);

        jAutoGenCheckBox.setFont(new java.awt.Font("Arial", 1, 12));
        jAutoGenCheckBox.setText("AUTO GENERATED");
        jGeneralPanel.add(jAutoGenCheckBox);
        jAutoGenCheckBox.setBounds(380, 20, 150, 25);
        jAutoGenCheckBox.setContentAreaFilled(false);
        jAutoGenCheckBox.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jAutoGenCheckBoxMouseClicked(evt);
            }
        });


        jChcCheckBoxLoyalty.setFont(new java.awt.Font("Arial", 0, 15));
        jChcCheckBoxLoyalty.setText("Loyalty");
        // Like the loyalty-earned box, the check box is added hidden and stays hidden until it is
        // shown elsewhere.
        jChcCheckBoxLoyalty.setVisible(false);
        jGeneralPanel.add(jChcCheckBoxLoyalty);
        jChcCheckBoxLoyalty.setBounds(540, 20,85, 25);
        jChcCheckBoxLoyalty.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jChcCheckBoxLoyaltyMouseClicked(evt);
            }

            // This handler is defined inside the anonymous listener, so it can only be reached
            // through that listener.
            private void jChcCheckBoxLoyaltyMouseClicked(MouseEvent evt) {
                if(jChcCheckBoxLoyalty.isSelected()){
                }
            }
        });


        jLabel2.setFont(new java.awt.Font("Arial", 1, 14));
        // The asterisk only marks the label as required. Nothing in this method checks the field.
        jLabel2.setText("*FIRST NAME:");
        jGeneralPanel.add(jLabel2);
        jLabel2.setBounds(5, 50, 124, 19);

        jTextFieldFirstName.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldFirstName.setBorder(new RoundedCornerBorder());
        // Each text field with a key listener routes keys to its own handler. Fields with empty
        // keyPressed bodies, such as zip code and the linked IDs, get no special key handling.
        jTextFieldFirstName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldFirstNameKeyPressed(evt);
            }
        });
        jTextFieldFirstName.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {

                jTextFieldFirstNameMouseClicked(evt);
            }
        });

        jTextFieldFirstName.addCaretListener(new javax.swing.event.CaretListener() {

            public void caretUpdate(javax.swing.event.CaretEvent evt) {

                jTextFieldFirstNameCaretUpdate(evt);
            }
        });
        jGeneralPanel.add(jTextFieldFirstName);
        jTextFieldFirstName.setBounds(170, 50, 170, 22);

        jLabel3.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel3.setText("LAST NAME:");
        jGeneralPanel.add(jLabel3);
        jLabel3.setBounds(350, 50, 124, 19);

        jTextLastName.setFont(new java.awt.Font("Arial", 1, 14));
        jTextLastName.setBorder(new RoundedCornerBorder());
        jTextLastName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextLastNameKeyPressed(evt);
            }
        });
        jTextLastName.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextLastNameMouseClicked(evt);
            }
        });
        jGeneralPanel.add(jTextLastName);
        jTextLastName.setBounds(498, 50, 165, 22);

        jLabel4.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel4.setText("ADDRESS");
        jGeneralPanel.add(jLabel4);
        jLabel4.setBounds(5, 80, 100, 19);

        jTextAddress.setFont(new java.awt.Font("Arial", 1, 14));
        jTextAddress.setName("jTextAddress");
        jTextAddress.setBorder(new RoundedCornerBorder());
        jTextAddress.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextAddressKeyPressed(evt);
            }
        });
        jTextAddress.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextAddressMouseClicked(evt);
            }
        });

        jGeneralPanel.add(jTextAddress);
        jTextAddress.setBounds(170, 80, 493, 22);

        jLabelDrivingLicense.setText("DRIVERS LICENSE");
        jLabelDrivingLicense.setFont(new java.awt.Font("Arial", 1, 14));
        jGeneralPanel.add(jLabelDrivingLicense);
        jLabelDrivingLicense.setBounds(5, 230, 165, 22);

        jTextDrivingLicense.setFont(new java.awt.Font("Arial", 1, 14));
        jGeneralPanel.add(jTextDrivingLicense);
        jTextDrivingLicense.setBounds(170, 230, 170, 22);
        jTextDrivingLicense.setBorder(new RoundedCornerBorder());


        // Date of birth sits on the right column at y=200, beside the email field, not on its own
        // row.
        jLabelDateOfBirth.setText("DATE OF BIRTH");
        jLabelDateOfBirth.setFont(new java.awt.Font("Arial", 1, 14));
        jGeneralPanel.add(jLabelDateOfBirth);
        jLabelDateOfBirth.setBounds(350,200, 165, 22);

        jTextDateOfBirth.setFont(new java.awt.Font("Arial", 1, 14));
        jGeneralPanel.add(jTextDateOfBirth);
        jTextDateOfBirth.setBounds(498,200,165,22);
        jTextDateOfBirth.setBorder(new RoundedCornerBorder());


        jLabel7.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel7.setText("ZIP CODE:");
        jGeneralPanel.add(jLabel7);
        jLabel7.setBounds(5, 110, 104, 19);

        jTextZipCode.setFont(new java.awt.Font("Arial", 1, 14));
        jTextZipCode.setBorder(new RoundedCornerBorder());
        jTextZipCode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });

        jTextZipCode.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextZipCodeMouseClicked(evt);
            }
        });

        // The city/state lookup runs every time the zip field loses focus. That includes when the
        // text is empty or unchanged, so getCityState sees every such exit.
        jTextZipCode.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                getCityState();
            }
        });

        jGeneralPanel.add(jTextZipCode);
        jTextZipCode.setBounds(170, 110, 170, 22);

        jLabel5.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel5.setText("CITY:");
        jGeneralPanel.add(jLabel5);
        jLabel5.setBounds(350, 110, 117, 19);

        jTextCity.setFont(new java.awt.Font("Arial", 1, 14));
        jTextCity.setBorder(new RoundedCornerBorder());
        jTextCity.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextCityKeyPressed(evt);
            }
        });
        jTextCity.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextCityMouseClicked(evt);
            }
        });

        jGeneralPanel.add(jTextCity);
        jTextCity.setBounds(498, 110, 165, 22);

        jLabel6.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel6.setText("STATE:");
        jGeneralPanel.add(jLabel6);
        jLabel6.setBounds(5, 140, 74, 19);

        jTextState.setFont(new java.awt.Font("Arial", 1, 14));
        jTextState.setBorder(new RoundedCornerBorder());
        jTextState.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextStateKeyPressed(evt);
            }
        });
        jTextState.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextStateMouseClicked(evt);
            }
        });

        jGeneralPanel.add(jTextState);
        jTextState.setBounds(170, 140, 170, 22);

        jLabel8.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel8.setText("COUNTRY:");
        jGeneralPanel.add(jLabel8);
        jLabel8.setBounds(350, 140, 127, 19);

        jTextCountry.setFont(new java.awt.Font("Arial", 1, 14));

        jTextCountry.setBorder(new RoundedCornerBorder());

        jTextCountry.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextCountryKeyPressed(evt);
            }
        });
        jTextCountry.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextCountryMouseClicked(evt);
            }
        });

        jGeneralPanel.add(jTextCountry);
        jTextCountry.setBounds(498, 140, 165, 22);

        jLindCustId1Label.setFont(new java.awt.Font("Arial", 1, 14));
        jLindCustId1Label.setText("LINKED CUSTID 1:");
        jGeneralPanel.add(jLindCustId1Label);
        jLindCustId1Label.setBounds(5, 260, 180, 19);

        jTextLinkCustid1.setFont(new java.awt.Font("Arial", 1, 14));
        jTextLinkCustid1.setBorder(new RoundedCornerBorder());
        jTextLinkCustid1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });
        jTextLinkCustid1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextLinkedid1Pressed(evt);
            }
        });

        jGeneralPanel.add(jTextLinkCustid1);
        jTextLinkCustid1.setBounds(170, 260, 170, 22);

        // Both Find buttons call the same handler. Only the event's source tells which linked
        // customer ID field the click belongs to.
        jButtonCustomerSearch1.setText("Find");
        jGeneralPanel.add(jButtonCustomerSearch1);
        jButtonCustomerSearch1.setBounds(350, 260, 75, 22);
        jButtonCustomerSearch1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFindpopupCustomerActionPerformed(evt);
            }
        });

        jLindCustId2Label.setFont(new java.awt.Font("Arial", 1, 14));
        jLindCustId2Label.setText("LINKED CUSTID 2:");
        jGeneralPanel.add(jLindCustId2Label);
        jLindCustId2Label.setBounds(5, 290, 170, 15);

        jTextLinkCustid2.setFont(new java.awt.Font("Arial", 1, 14));
        jTextLinkCustid2.setBorder(new RoundedCornerBorder());
        jTextLinkCustid2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });
        jTextLinkCustid2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextLinkedid2Pressed(evt);
            }

        });

        jGeneralPanel.add(jTextLinkCustid2);
        jTextLinkCustid2.setBounds(170, 290, 170, 22);

        jButtonCustomerSearch2.setText("Find");
        jGeneralPanel.add(jButtonCustomerSearch2);
        jButtonCustomerSearch2.setBounds(350, 290, 75, 22);
        jButtonCustomerSearch2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFindpopupCustomerActionPerformed(evt);
            }
        });


        jLabelGoGreen.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelGoGreen.setText("GO GREEN:");
        jGeneralPanel.add(jLabelGoGreen);
        jLabelGoGreen.setBounds(350, 232, 127, 19);

        jGoGreenCheckBox.setFont(new java.awt.Font("Arial", 1, 14));
        jGoGreenCheckBox.setText("");
        jGeneralPanel.add(jGoGreenCheckBox);
        jGoGreenCheckBox.setSelected(false);
        jGoGreenCheckBox.setContentAreaFilled(false);
        jGoGreenCheckBox.setBounds(498, 232, 170, 22);

        jCusttypeLabel.setFont(new java.awt.Font("Arial", 1, 14));
        jCusttypeLabel.setText("FREQUENCY GROUP:");

        jGroupPanel.add(jCusttypeLabel);
        jCusttypeLabel.setBounds(5, 40, 210, 19);

        jLabelSale.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelSale.setText("Sale, Transaction, Gross Margin");
        jGroupPanel.add(jLabelSale);
        jLabelSale.setBounds(170, 40, 450, 19);

        jCustGruopLabel.setFont(new java.awt.Font("Arial", 1, 14));
        jCustGruopLabel.setText("STATIC GROUPS :");

        jGroupPanel.add(jCustGruopLabel);
        jCustGruopLabel.setBounds(10, 80, 150, 19);

        jLabelDeSelectedGroup.setFont(new java.awt.Font("Arial", 1, 13));
        jLabelDeSelectedGroup.setText("[All De-Selected]");
        jGroupPanel.add(jLabelDeSelectedGroup);
        jLabelDeSelectedGroup.setBounds(10, 100, 150, 19);

        jTextCustGroup.setFont(new java.awt.Font("Arial", 1, 14));
        jTextCustGroup.setAutoscrolls(true);
        // Multiple-interval selection lets the user pick any set of groups, including non-adjacent
        // ones, before moving them with the arrow buttons.
        jTextCustGroup.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jTextCustGroup.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });
        jTextCustGroup.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
        // This replaces the model built from loadStaticGroupStr() above. JList.setModel rejects
        // null with IllegalArgumentException, so jListModel must already be assigned when
        // initComponents runs.
        jTextCustGroup.setModel(jListModel);
        jScrollPane.setViewportView(jTextCustGroup);
        jGroupPanel.add(jScrollPane);
        jScrollPane.setBounds(165, 80, 150, 90);

        jCustStaticLabel.setFont(new java.awt.Font("Arial", 1, 14));
        jCustStaticLabel.setText("STATIC GROUPS :");
        jGroupPanel.add(jCustStaticLabel);
        jCustStaticLabel.setBounds(385, 80, 150, 19);

        jLabelSelectedGroup.setFont(new java.awt.Font("Arial", 1, 13));
        jLabelSelectedGroup.setText("[All Selected]");
        jGroupPanel.add(jLabelSelectedGroup);
        jLabelSelectedGroup.setBounds(395, 100, 150, 20);

        jTextStaticSelectedGroup.setFont(new java.awt.Font("Arial", 1, 14));
        jTextStaticSelectedGroup.setAutoscrolls(true);
        jTextStaticSelectedGroup.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jTextStaticSelectedGroup.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });
        jTextStaticSelectedGroup.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
        // The same rule applies here: jListModelSelectesStGrp must be non-null before this call.
        jTextStaticSelectedGroup.setModel(jListModelSelectesStGrp);
        jScrollPane2.setViewportView(jTextStaticSelectedGroup);
        jGroupPanel.add(jScrollPane2);
        jScrollPane2.setBounds(516, 80, 146, 90);
        jScrollPane2.setForeground(Color.WHITE);

        // The ">" and "<" buttons sit in the 15px gap between the two group lists. The left list
        // spans x 165..315 and the right one starts at 516, with a 330..375 column holding the
        // buttons.
        jButtonmMoveForward.setBorderPainted(false);
        jButtonmMoveForward.setText(">");
        jGroupPanel.add(jButtonmMoveForward);
        jButtonmMoveForward.setBounds(330, 80, 45, 30);
        jButtonmMoveForward.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMoveForwardActionPreformed(evt);
            }
        });

        jButtonMoveBackward.setBorderPainted(false);
        jButtonMoveBackward.setText("<");
        jGroupPanel.add(jButtonMoveBackward);
        jButtonMoveBackward.setBounds(330, 120, 45, 30);
        jButtonMoveBackward.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMoveBackwordActionPreformed(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel9.setText("CONTACT PHONE:");
        jGeneralPanel.add(jLabel9);
        jLabel9.setBounds(350, 172, 150, 22);

        jTextPhone.setFont(new java.awt.Font("Arial", 1, 14));
        jTextPhone.setBorder(new RoundedCornerBorder());
        jTextPhone.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextPhoneKeyPressed(evt);
            }
        });
        jTextPhone.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextPhoneMouseClicked(evt);
            }
        });

        jGeneralPanel.add(jTextPhone);
        jTextPhone.setBounds(498, 170, 165, 22);

        jLabelMobileNo.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelMobileNo.setText("MOBILE PHONE:");
        jGeneralPanel.add(jLabelMobileNo);
        jLabelMobileNo.setBounds(5, 172, 180, 19);

        jTextMobileNo.setFont(new java.awt.Font("Arial", 1, 14));
        jTextMobileNo.setBorder(new RoundedCornerBorder());
        jTextMobileNo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });
        jTextMobileNo.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextMobileClicked(evt);
            }
        });

        jGeneralPanel.add(jTextMobileNo);
        jTextMobileNo.setBounds(170, 172, 170, 22);

        jLabel11.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel11.setText("*EMAIL ADDRESS:");
        jGeneralPanel.add(jLabel11);
        jLabel11.setBounds(5, 200, 150, 15);

        jTextEmail.setFont(new java.awt.Font("Arial", 1, 14));
        jTextEmail.setBorder(new RoundedCornerBorder());
        jTextEmail.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextEmailKeyPressed(evt);
            }
        });
        jTextEmail.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextEmailMouseClicked(evt);
            }
        });

        jGeneralPanel.add(jTextEmail);
        jTextEmail.setBounds(170, 200, 170, 22);
        
        // The driver's licence number and the date fields below are added to jContactPanel, not
        // jGeneralPanel. They only appear where that panel is shown.
        jLabelDLNum.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelDLNum.setText("DRIVERS LICENSE #:");
        jContactPanel.add(jLabelDLNum);
        jLabelDLNum.setBounds(5, 160, 150, 19);

        jTextDLNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jTextDLNumber.setBorder(new RoundedCornerBorder());
        jContactPanel.add(jTextDLNumber);
        jTextDLNumber.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextDLNumClicked(evt);
            }
        });
        jTextDLNumber.setBounds(170, 160, 175, 22);

        jLabelComment.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelComment.setText("COMMENT:");
        jGeneralPanel.add(jLabelComment);
        jLabelComment.setBounds(5, 320, 150, 15);

        jTextAreaComment.setFont(new java.awt.Font("Arial", 1, 16));
        jTextAreaComment.setAutoscrolls(true);
        jTextAreaComment.setLineWrap(true);
        jTextAreaComment.setBorder(new RoundedCornerBorder());
        jScrollPane5 = new JScrollPane(jTextAreaComment);
        jGeneralPanel.add(jScrollPane5);
        jScrollPane5.setBounds(170, 320, 494, 50);


        jLabelBirthDate.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelBirthDate.setText("BIRTH DATE:");
        jContactPanel.add(jLabelBirthDate);
        jLabelBirthDate.setBounds(350, 40, 140, 19);

        jTextBirthDate.setFont(new java.awt.Font("Arial", 1, 14));
        jContactPanel.add(jTextBirthDate);
        jTextBirthDate.setBorder(new RoundedCornerBorder());
        jTextBirthDate.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextBirthdataClicked(evt);
            }
        });
        jTextBirthDate.setBounds(498, 40, 170, 22);

        jLabelAnverdate.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelAnverdate.setText("ANNIVERSARY DATE:");
        jContactPanel.add(jLabelAnverdate);
        jLabelAnverdate.setBounds(350, 80, 150, 19);

        // This label is used as the screen heading text.
        jDateFormatLabe2.setFont(new java.awt.Font("Arial", 1, 18));
        jDateFormatLabe2.setText("ADD CUSTOMER");

        jPanelCustomer.add(jDateFormatLabe2);
        jDateFormatLabe2.setBounds(450, 185, 150, 20);

        jTextAnverDate.setFont(new java.awt.Font("Arial", 1, 14));
        jTextAnverDate.setBorder(new RoundedCornerBorder());
        jContactPanel.add(jTextAnverDate);
        jTextAnverDate.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextAnverDateClicked(evt);
            }
        });
        jTextAnverDate.setBounds(498, 80, 170, 22);

        jLabelSpousename.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelSpousename.setText("SPOUSE NAME:");
        jContactPanel.add(jLabelSpousename);
        jLabelSpousename.setBounds(350, 120, 150, 19);

        jTextSpouseName.setFont(new java.awt.Font("Arial", 1, 14));
        jContactPanel.add(jTextSpouseName);
        jTextSpouseName.setBorder(new RoundedCornerBorder());
        jTextSpouseName.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextSpNAmeClicked(evt);
            }
        });
        jTextSpouseName.setBounds(498, 120, 170, 22);

        jLabelSpouseBdate.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelSpouseBdate.setText("SPOUSE BIRTH DATE");
        jContactPanel.add(jLabelSpouseBdate);
        jLabelSpouseBdate.setBounds(350, 160, 150, 19);

        jDateFormatLabel3.setFont(new java.awt.Font("Arial", 1, 14));
        // The hint gives the expected date entry form, e.g. 03-15-1990 for 15 March 1990. Nothing
        // in this method enforces that format on the date fields.
        jDateFormatLabel3.setText("Enter date format is :(MM-DD-YYYY)");

        jContactPanel.add(jDateFormatLabel3);
        jDateFormatLabel3.setBounds(400, 315, 360, 20);

        jTextSpousedate.setFont(new java.awt.Font("Arial", 1, 14));

        jContactPanel.add(jTextSpousedate);
        jTextSpousedate.setBorder(new RoundedCornerBorder());
        jTextSpousedate.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextSDNAmeClicked(evt);
            }
        });

        jTextSpousedate.setBounds(498, 160, 170, 22);

        // ImageIcon reads these relative paths against the process working directory, so the
        // program has to be started from the folder that holds res/ and images/.
        ImageIcon ClearIcon = new ImageIcon("res/images/back_but.png");
        jButtonBack.setIcon(ClearIcon);
        jButtonBack.setFont(new java.awt.Font("Arial", 1, 18));
        // An empty border, no border painting, no fill and no focus ring together leave only the
        // icon image visible on the button.
        jButtonBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonBack.setBorderPainted(false);
        jButtonBack.setContentAreaFilled(false);
        jButtonBack.setFocusPainted(false);
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackActionPerformed(evt);
            }
        });

        jPanelCustomer.add(jButtonBack);
        // The Back button is 87px tall and sits at y=650, reaching 737, which stays inside the
        // 768px panel.
        jButtonBack.setBounds(898, 650,97, 87);

        ImageIcon SaveIcon = new ImageIcon("res/images/transfer_but.png");
        jButtonSave.setIcon(SaveIcon);
        jButtonSave.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonSave.setContentAreaFilled(false);
        jButtonSave.setFocusPainted(false);
        jButtonSave.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSave.setBorderPainted(false);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        jPanelCustomer.add(jButtonSave);
        // Clear, Search and Save sit side by side at y=687: Clear at x 600..695, Search at
        // 699..800 and Save at 800..901. Back follows at 898.
        jButtonSave.setBounds(800, 687, 101, 53);

        ImageIcon SaveIcon1 = new ImageIcon("res/images/search_but.png");
        jButtonSearch.setIcon(SaveIcon1);
        jButtonSearch.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonSearch.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSearch.setBorderPainted(false);
        jButtonSearch.setContentAreaFilled(false);
        jButtonSearch.setFocusPainted(false);
        jButtonSearch.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSearchActionPreformed(evt);
            }
        });

        jPanelCustomer.add(jButtonSearch);
        jButtonSearch.setBounds(699, 687, 101, 53);

        ImageIcon iconback = new ImageIcon("res/images/clear_but.png");
        jButtonClear.setIcon(iconback);
        jButtonClear.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonClear.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonClear.setBorderPainted(false);
        jButtonClear.setContentAreaFilled(false);
        jButtonClear.setFocusPainted(false);
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });

        jPanelCustomer.add(jButtonClear);
      
        if(mCheck){
          jButtonClear.setBounds(600, 687, 95, 56);
        }

        ImageIcon supportIcon=null;
        if(Miscellaneous.isLiveSupportAvailable()){           
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }else{
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
        
       
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSupportActionPerformed(evt);
            }
        });
        jPanelCustomer.add(jButtonSupport);

        // Unlike the other image buttons, the support button keeps its default fill and border
        // painting.
        jButtonSupport.setBounds(50, 585, 79,80);


        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");

        if(logoIcon!=null){
        jButtonLogo.setIcon(logoIcon);
        }
        jButtonLogo.setBorderPainted(false);
        jPanelCustomer.add(jButtonLogo);

        // The merchant logo is drawn as a 117x117 button at the top left of the panel.
        jButtonLogo.setBounds(52, 70, 117, 117);


        // Tab order follows the add order: General is index 0 and Groups is index 1.
        addIt(tabbedPane, "General", "res/images/customer_tab_gen.jpg", jGeneralPanel);
        addIt(tabbedPane, "Groups", "res/images/customer_tab_gen.jpg", jGroupPanel);
        jPanelCustomer.add(tabbedPane);
        // The tabbed pane spans x 205..868 and y 230..625, leaving the bottom strip for the action
        // buttons and the company logo.
        tabbedPane.setBounds(205, 230, 663, 395);


        getContentPane().add(jPanelCustomer);
        // The panel fills the whole 1024x768 screen area. Together with setResizable(false) this
        // keeps the absolute coordinates valid.
        jPanelCustomer.setBounds(0, 0, 1024, 768);

        // This runs only after every component is on jPanelCustomer, so all of them exist when it
        // is called.
        FunctionKeySetting.setActions(jPanelCustomer,this,graphicsDevice);
      
      // Any exception while building the company logo is only logged at info level, and the screen
      // still opens without that logo.
      try {
        String alternateImageLocation=Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
        if(alternateImageLocation!=null && alternateImageLocation.trim().length()>0){
            ImageIcon logoIcon1=new ImageIcon(alternateImageLocation);
            JButton logoLabel= new JButton();
            logoLabel.setIcon(logoIcon1);
            logoLabel.setBorderPainted(false);
            logoLabel.setVisible(true);
            jPanelCustomer.add(logoLabel);

            // The company logo sits bottom-left, at y 683..747, level with the action buttons.
            logoLabel.setBounds(18, 683, 145, 64);
            logoLabel.setContentAreaFilled(false);
        }
      } catch (Exception ex) {
          Constants.logger.info(ex.getMessage(), ex);
      }
        // Sizes the frame from its content pane once everything has been added.
        pack();
    }
}
