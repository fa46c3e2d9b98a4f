/*
 * Shows a small always-on-top window of quick-pick buttons, one per item, laid out two per row,
 * and hands the picked item to the parent panel before closing. Each item's picture is read from
 * the images/qp folder under the working directory if it is there. Otherwise it is downloaded from
 * the item's URL and written into that folder for next time. Every picture is shown at 100x80. The
 * constructor builds the empty scroll panel, and loadItems then fills it with buttons that call
 * addRow on click.
 */
package com.obvenia.pos.ui.transactions;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class JFrameProductItemList extends JFrame {
    /**
     * Panel that receives the picked item; addRow uses it as JframeQPID if it is one and otherwise
     * casts it to JframeQPItemsrans.
     */
    JPanel parent=null;
    /** Creates new form JFrameProductItemList */
    public JFrameProductItemList(JPanel parentObj) {
        initComponents();
        parent=parentObj;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane2 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("QuickPick Items");
        setAlwaysOnTop(true);
        setMinimumSize(new java.awt.Dimension(290, 382));
        setResizable(false);
        // A no-argument GridLayout is a single row; loadItems replaces the panel's layout once the
        // item count is known.
        getContentPane().setLayout(new java.awt.GridLayout());

        jScrollPane2.setAutoscrolls(true);

        jPanel1.setLayout(new java.awt.GridLayout());
        jScrollPane2.setViewportView(jPanel1);

        getContentPane().add(jScrollPane2);

        pack();
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration//GEN-BEGIN:variables
    private JPanel jPanel1;
    private JScrollPane jScrollPane2;
    // End of variables declaration//GEN-END:variables
    
    /** Loads the items and displays them as buttons.
     */
    void loadItems(ArrayList lItemDataList)
    {
        // A null or empty list adds no buttons, leaving the window blank.
        if(lItemDataList!=null && lItemDataList.size()>0)
        {
            int i=0;
            JButton[] buttons = new JButton[lItemDataList.size()];
            int listSize =  lItemDataList.size();
            int grid = 0;
            // Rows needed for two columns, rounded up: 4 items give 4/2 = 2 rows; 5 items give 5/2
            // = 2, then 3 rows.
            if (listSize % 2 == 0)
    		{
    			grid = listSize / 2;
    		}
    		else
    		{
    			grid =  listSize / 2 ;
    			grid++;
    		}

            GridLayout gl = new GridLayout(grid,2,4,4);
            jPanel1.setLayout(gl);
            for(Object itemData:lItemDataList)
            {
                // Each element must be a String[]; item[0] is the button text, tooltip, cache file
                // name and the value passed to addRow, and item[1] is an image URL used only when
                // the array has exactly two entries.
                final String[] item =(String[] ) itemData;
                buttons[i] = new JButton( item[0]);
                String imageUrl = "";
                if (item != null && item.length == 2){
                    imageUrl = item[1];
                }
                BufferedImage bufferedImage = null;


                if (imageUrl != null && imageUrl.trim().length() > 0)
                {
                    try {
                        // Check the image file exists first.
                        String imagePath = "images/qp/"+ item[0] +".jpg";
                        // The relative path resolves against the working directory, and mkdir
                        // creates only this last folder level.
                        File qpDirectory = new File("images/qp");
                        if(!qpDirectory.exists()){
                            qpDirectory.mkdir();
                        }
                        String imageName= item[0] + ".jpg";
                        File fileExist = new File(imagePath);
                        // A cached file wins over the URL, so an item is downloaded only once; any
                        // failure here is printed and the button keeps its text without an icon.
                        if(fileExist.exists()){
                            bufferedImage = ImageIO.read(new File(imagePath));
                        }else{
                            URL url = new URL(imageUrl);
                            // read the contents and then cache them locally
                            bufferedImage = ImageIO.read(url);
                            saveImage(imagePath, bufferedImage,imageName);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (bufferedImage != null){
                    int imgType = bufferedImage.getType();
                    // Both cached and freshly downloaded images are scaled again here, so the icon
                    // is always 100x80.
                    BufferedImage fuBufferedImage = resizeImage(bufferedImage,imgType);
                    ImageIcon imageIcon = new ImageIcon(fuBufferedImage);
                    buttons[i].setIcon(imageIcon);
                }
                buttons[i].setText(item[0]);
                buttons[i].setVisible(true);
                buttons[i].setSize(100, 82);
                buttons[i].setPreferredSize(new Dimension(100,82));
                buttons[i].setToolTipText(item[0]);
                buttons[i].setEnabled(true);
                buttons[i].setOpaque(true);
                buttons[i].setBorderPainted(true);
                buttons[i].setHorizontalTextPosition(SwingConstants.CENTER);
                buttons[i].setRequestFocusEnabled(true);
                buttons[i].setRolloverEnabled(true);

                // item is final so the listener can capture it; a click forwards item[0] and
                // closes this window through addRow.
                buttons[i].addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e) {
                      addRow(item[0]);
                    }        
                });  
                
                jPanel1.add(buttons[i]);   

                i++;
            }
            // Buttons are added after the frame was packed, so the panel must be laid out and
            // painted again to show them.
            jPanel1.revalidate();
            jPanel1.repaint();
        }
    }
    
    /**
     * @param path
     * @param bufferedImage
     * @param imageName
     */
    private void saveImage(String path,BufferedImage bufferedImage, String imageName) {

      // The format name is taken from the text after the last dot, which is "jpg" for the paths
      // loadItems builds.
      String strExt = path.substring(path.lastIndexOf(".")+1, path.length());
      File file = new File(path);
      // Absolute working directory, so the file lands in the same images/qp folder that loadItems
      // checks.
      String strGetPath=new File("").getAbsolutePath();
	  strGetPath=new File(strGetPath).getPath();
	  try 
	  {
        // ImageIO.read returns null when no reader fits the data, and the resulting exception is
        // caught below and reported with the path.
        int imgType = bufferedImage.getType();
        BufferedImage image1 = resizeImage(bufferedImage,imgType);
		// The file is written under the working directory with the platform separator.
		ImageIO.write(image1, strExt, new File(strGetPath + File.separator + "images" + File.separator + "qp" + File.separator + imageName));
	  } 
	  catch (Exception e) 
	  {
		  System.out.println("Write error for " + file.getPath() + ": " + e.getMessage());
      }
    }
    /**
     * BufferedImage cannot be created with TYPE_CUSTOM, so such images are drawn into a
     * TYPE_INT_RGB buffer instead; the source is stretched to 100x80 without keeping its aspect
     * ratio.
     */
    private BufferedImage resizeImage(BufferedImage originalImage, int type){
        BufferedImage resizedImage = new BufferedImage(100, 80, type == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_RGB : type);
        Graphics2D g = resizedImage.createGraphics();
        // The image is scaled to fill the 100x80 target.
        g.drawImage(originalImage, 0, 0, 100, 80, null);
        g.dispose();
        
        return resizedImage;
        
    }
    public void addRow(String itemId)
    {
        if(parent!=null && parent instanceof JframeQPID)
        {
            ((JframeQPID)parent).addRow(itemId);
        }
        else
        {
            ((JframeQPItemsrans)parent).addRow(itemId);
        }
        // Disposing after forwarding allows one pick per window.
        dispose();
    }


}
