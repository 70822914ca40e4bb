/*
 * Shows a bottom sheet for choosing a picture, with a gallery button, a camera button and a
 * horizontal row of built-in pictures. Each choice reports one int code to the caller's
 * clickOnButton and then closes the sheet. The caller supplies the listener and a picture type
 * through the two-argument constructor, and the type decides which built-in pictures are listed.
 * The codes keep the sources apart so the caller can tell them from each other: 0 for gallery,
 * 1000 for camera, and 1 to 14 for a built-in picture.
 */
package com.dorlara.pabepa.BottemSheet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Adapter.DefaultPrivatePictureAdapter;
import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.Datamodel.Default;
import com.dorlara.pabepa.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddPicturePrivateAddressBottomSheet extends BottomSheetDialogFragment {
    clickOnButton buttonListener;
    RelativeLayout galleryButton, cameraButton;
    List<Default> defaultPictures;
    DefaultPrivatePictureAdapter pictureAdapter;
    RecyclerView pictureRecyclerView;
    /**
     * A value of 1 lists the general icons and 2 lists the profile icons with titles; any other
     * value leaves the row empty.
     */
    int pictureType=0;
    private final static int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 1;

    private LinearLayoutManager linearLayoutManager;

    public AddPicturePrivateAddressBottomSheet(clickOnButton buttonListener, int pictureType) {
        this.buttonListener = buttonListener;
        this.pictureType=pictureType;
    }

    public AddPicturePrivateAddressBottomSheet() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore) without its data: it closes.
        if (buttonListener == null) {
            dismiss();
            return null;
        }
        View rootView = inflater.inflate(R.layout.bottom_sheet_add_picture_pvaddress, container, false);
        defaultPictures=new ArrayList<>();
        pictureRecyclerView=rootView.findViewById(R.id.defaultPicture);
        galleryButton=rootView.findViewById(R.id.btngallery);
        cameraButton=rootView.findViewById(R.id.btncamera);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonListener.onclick(0);
                dismiss();
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 * 1000 = 1000, which lies outside the 1 to 14 range of picture codes and
                // differs from the gallery's 0.
                buttonListener.onclick(CAMERA_CAPTURE_IMAGE_REQUEST_CODE*1000);
                dismiss();
            }
        });
        PrivateIcon privateIcon = new PrivateIcon();
        // Type 1 yields 14 entries, codes 1 to 14, each with an icon only.
        if (pictureType==1){
        for(int i=1;i<=14;i++){
            Default newdefault = new Default();
            newdefault.setCode(i);
            newdefault.setIcon(privateIcon.getDefaultIcon(i));
            defaultPictures.add(newdefault);
        }
        }else if (pictureType==2){
            // Type 2 starts at 5, so it yields 10 entries, codes 5 to 14, each with a title and a
            // profile icon.
            for(int i=5;i<=14;i++){
                Default newdefault = new Default();
                newdefault.setCode(i);
                newdefault.setTitle(privateIcon.getDefaultTitleProfile(i));
                newdefault.setIcon(privateIcon.getDefaultIconProfile(i));
                defaultPictures.add(newdefault);
            }
        }


        linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        pictureRecyclerView.setLayoutManager(linearLayoutManager);

            // The adapter also receives pictureType, along with the list built above.
            pictureAdapter = new DefaultPrivatePictureAdapter(getContext(), defaultPictures, new DefaultPrivatePictureAdapter.onImageClicked() {
                @Override
                public void onClicked(int pictureCode) {
                    // Here the sheet is dismissed before the callback runs, the reverse of the two
                    // buttons, and the picture's code goes to the caller unchanged.
                    dismiss();
                    buttonListener.onclick(pictureCode);
                }
            }, pictureType);

        pictureRecyclerView.setAdapter(pictureAdapter);
        return rootView;
    }

    /**
     * Callback through which the sheet hands the chosen code to its caller.
     */
    public interface clickOnButton {
        void onclick(int code);

    }
}
